/*
 * Compares the running API level with named platform releases and returns the release string.
 */
package com.quavivik.common.util;

import android.os.Build;

/**
 * 系统版本相关工具
 */
public class SystemUtils {

    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
