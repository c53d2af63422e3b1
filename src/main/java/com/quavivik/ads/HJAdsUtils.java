/*
 * Checks whether an app is installed by asking PackageManager for its package info. A null context
 * or empty package name returns false without a lookup.
 */
package com.quavivik.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class HJAdsUtils {

    /**
     * 应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
