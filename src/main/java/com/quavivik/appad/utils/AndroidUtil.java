/*
 * Provides two checks used by the ad classes: whether a package is installed, and whether a link
 * is a web page rather than an apk.
 */
package com.quavivik.appad.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AndroidUtil{

	/**
	 * 
	 * 方法说明：判断手机是否安装指定包名的APK
	 * @return boolean
	 */
	public static boolean isPkgInstalled(Context context, String packageName) {
        if ((packageName == null) || "".equals(packageName)) {
            return false;
        }
        try {
        	ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

	public static boolean isUrl(String url) {
		return url.indexOf(".apk") == -1 ? true : false;
	}
}
