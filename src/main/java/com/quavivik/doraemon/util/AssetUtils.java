/*
 * Thin helper that reads a text file from the app's assets through FileUtil, using the context's
 * AssetManager.
 */
package com.quavivik.doraemon.util;

import android.content.Context;

public class AssetUtils {

    /**
     * assets 中文本文件的内容
     */
    public static String getStringFromAssets(Context context, String path) {
        return FileUtil.readAssetTextFile(context.getAssets(), path);
    }
}
