/*
 * Accepts a navigator info request and takes no action. No JS callback is invoked, so the caller
 * never gets a reply.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

public class NavigatorInfoProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        // 不做任何处理
    }

}
