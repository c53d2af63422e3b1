/*
 * Reads application meta-data: getMetaData delegates a single key lookup to AndroidUtils, and
 * getMetaDataFromApplication returns the whole meta-data Bundle.
 */
package com.quavivik.contentframe.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quavivik.pushsdk.utils.AndroidUtils;

/**
 * 读取 manifest 的 meta-data
 */
public class ManifestInfoUtils {

    public static String getMetaData(Context context, String key) {
        return AndroidUtils.getMetaData(context, key);
    }

    public static Bundle getMetaDataFromApplication(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data block or an unknown package both give an empty Bundle, so
            // callers can read the result without a null check.
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }
}
