/*
 * Sends debug, info, warning and error messages to android.util.Log, using the shared TAG when no
 * tag is given.
 */
package com.quavivik.common.util;

import android.util.Log;

/**
 * 日志工具类，所有SDK的日志统一从这里输出。
 */
public class LogUtils {

    public static final String TAG = "HJLog";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", since Log throws on a null
        // message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
