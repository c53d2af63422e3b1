/*
 * Reports free space on the external storage directory in whole megabytes.
 */
package com.quavivik.contentframe.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间检查
 */
public class Check {

    /**
     * SD 卡可用空间，单位 MB
     */
    public static long getAvailaleSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Integer division rounds down, so 1.9 MB free reports as 1.
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
