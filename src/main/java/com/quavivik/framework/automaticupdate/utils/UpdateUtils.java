/*
 * Names the upgrade file as the package name plus "_upgrade.apk".
 */
package com.quavivik.framework.automaticupdate.utils;

import android.content.Context;

public class UpdateUtils {

    /**
     * 升级包的文件名
     */
    public static String getFileName(Context context) {
        return context.getPackageName() + "_upgrade.apk";
    }
}
