/*
 * Reports the current connection as one of four labels, mapping the platform's network type name
 * onto WIFI, WWAN, UNKNOWN or NONE.
 */
package com.quavivik.js.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.quavivik.common.util.NetworkUtils;

public class JSNetworkUtil {

    public static final String WIFI = "WIFI";
    public static final String WWAN = "WWAN";
    public static final String UNKNOWN = "UNKNOWN";
    public static final String NONE = "NONE";

    public static String getNetworkType(Context context) {
        NetworkInfo networkInfo = NetworkUtils.getNetworkInfo(context);
        String ret = UNKNOWN;
        // A null NetworkInfo from NetworkUtils gives NONE. The type name "MOBILE" becomes WWAN,
        // and any name other than "WIFI" or "MOBILE" becomes UNKNOWN.
        if (networkInfo == null) {
            ret = NONE;
        } else {
            ret = networkInfo.getTypeName();
            if (TextUtils.equals(ret, "WIFI")) {
                ret = WIFI;
            } else if (TextUtils.equals(ret, "MOBILE")) {
                ret = WWAN;
            } else {
                ret = UNKNOWN;
            }
        }

        return ret;
    }

}
