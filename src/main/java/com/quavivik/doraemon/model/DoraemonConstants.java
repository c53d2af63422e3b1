/*
 * Builds the base folders for resources: offline files go under the app's internal files directory
 * in a "doraemon" folder, while getAssetFilePath ignores its context and returns the relative
 * "doraemon/".
 */
package com.quavivik.doraemon.model;

import android.content.Context;

import com.quavivik.common.util.LogUtils;

import java.io.File;

public class DoraemonConstants {
    public final static String DORAEMON="doraemon";

    public static String getOfflineFilePath(Context context) {
        LogUtils.e("a_path:"+context.getApplicationContext().getFilesDir().getAbsolutePath()+",b_path:"+context.getApplicationContext().getFilesDir().getPath());
        // The trailing separator lets callers append the next path segment directly, e.g.
        // <filesDir>/doraemon/ followed by plugin/.
        return context.getApplicationContext().getFilesDir().getPath()+File.separator+DORAEMON+File.separator;
    }

    public static String getAssetFilePath(Context context){
        return DORAEMON+File.separator;
    }
}
