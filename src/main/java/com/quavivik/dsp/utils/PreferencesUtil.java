/*
 * Static string get and put over a private SharedPreferences file, looked up from the application
 * context on every call.
 */
package com.quavivik.dsp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivik.framework.app.RunTimeManager;

/**
 * 广告SDK自己的键值存储（文件 project_dsp），使用应用的 Context
 */
public class PreferencesUtil {

    private static SharedPreferences preferences() {
        return RunTimeManager.instance().getApplicationContext()
                .getSharedPreferences(DSPConstant.PROJECT_DSP, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously; a read right after a put is served from the
        // in-memory copy.
        preferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }
}
