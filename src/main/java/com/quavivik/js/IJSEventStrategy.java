/*
 * Declares one method, handleBusiness, taking a context, a strategy object and a callback string.
 */
package com.quavivik.js;

import android.content.Context;

/**
 * 自己处理业务的 JS 参数模型
 */
public interface IJSEventStrategy {

    void handleBusiness(Context context, IJSEventStrategy data, String callback);
}
