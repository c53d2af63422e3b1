/*
 * Opens a file from the app's assets by name and turns any IOException into null. Callers own the
 * returned stream and must close it.
 */
package com.quavivik.browser.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /**
     * 打开 assets 中的文件，不存在时返回 null
     */
    public static InputStream getFromAssets(Context context, String fileName) {
        try {
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            return null;
        }
    }
}
