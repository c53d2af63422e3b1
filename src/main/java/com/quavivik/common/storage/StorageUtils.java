/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.quavivik.common.storage;

import android.os.Environment;

public class StorageUtils {

    public static boolean isSdCardWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
