/*
 * Wraps LogUtils at the info, error, warning and debug levels, and drops every message unless
 * DSPSDK.isDebuggable() is true at the moment of the call. Each level has one form with a tag and
 * one without.
 */
package com.quavivik.dsp;

import com.quavivik.common.util.LogUtils;

/**
 * DSP Log
 */
public class DSPLog {

    /**
     * The flag is read on every call, so DSPSDK.setIsDebuggable can turn logging on or off at any
     * time; it starts false, so nothing is logged until it is set.
     */
    public static void i(String tag, String txt) {
        if (!DSPSDK.isDebuggable()) {
            return;
        }
        LogUtils.i(tag, txt);
    }

    public static void i(String txt) {
        if (!DSPSDK.isDebuggable()) {
            return;
        }
        LogUtils.i(txt);

    }

    public static void e(String tag, String txt) {
        if (!DSPSDK.isDebuggable()) {
            return;
        }
        LogUtils.e(tag, txt);
    }

    public static void e(String txt) {
        if (!DSPSDK.isDebuggable()) {
            return;
        }
        LogUtils.e(txt);
    }

    public static void w(String tag, String txt) {
        if (!DSPSDK.isDebuggable()) {
            return;
        }
        LogUtils.w(tag, txt);
    }

    public static void w(String txt) {
        if (!DSPSDK.isDebuggable()) {
            return;
        }
        LogUtils.w(txt);
    }

    public static void d(String tag, String txt) {
        if (!DSPSDK.isDebuggable()) {
            return;
        }
        LogUtils.d(tag, txt);
    }

    public static void d(String txt) {
        if (!DSPSDK.isDebuggable()) {
            return;
        }
        LogUtils.d(txt);
    }

}
