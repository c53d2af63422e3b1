/*
 * Supplies Sonic with the application context, Android logging and a network check from
 * NetworkUtils.
 */
package com.quavivik.browser.sonic;

import android.content.Context;
import android.util.Log;

import com.quavivik.common.util.NetworkUtils;
import com.tencent.sonic.sdk.SonicRuntime;

/**
 * 浏览器提供给 Sonic 引擎的运行环境
 */
public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    public void log(String tag, int level, String message) {
        // Levels of zero or below are logged at Log.DEBUG. Other levels pass to Log.println
        // unchanged, so 6 logs as ERROR.
        Log.println(level <= 0 ? Log.DEBUG : level, tag, message);
    }

    @Override
    public boolean isNetworkValid() {
        return NetworkUtils.isNetWorkAvailable(getContext());
    }
}
