/*
 * Forwards error reports to BIIntruder under this module's name, and drops any report whose error
 * number is null or empty.
 */
package com.quavivik.framework.automaticupdate.utils;

import android.text.TextUtils;

import com.quavivik.framework.bi.BIIntruder;

public class Journal {
    public final static String BI_MODULE = "com.quavivik.upgrade";
    public final static String BI_DOWNLOAD_ERROR = "1";

    public static void report(String errNo, String errMsg) {
        if (!TextUtils.isEmpty(errNo)) {
            BIIntruder.instance().onError(null, BI_MODULE, errNo, errMsg);
        }
    }
}
