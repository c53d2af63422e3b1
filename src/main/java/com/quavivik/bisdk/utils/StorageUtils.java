/*
 * Static helpers over the external storage root: a mount check, a free-space check, and a two-line
 * file holding a uuid and a device id. writeUUID saves that file and readUUID parses it back.
 */
package com.quavivik.bisdk.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 外部存储相关：调试日志目录、剩余空间检查，以及保存在外部存储上的 uuid（卸载重装后仍可读回）
 */
public class StorageUtils {

    /**
     * 外部存储根目录，以 "/" 结尾
     */
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    private static final String UUID_FILE = SDCARD_ROOT + ".bisdk_uuid";
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    private static final long MIN_AVAILABLE_BYTES = 1024 * 1024;

    public static boolean isSdCardWrittenable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储剩余空间不少于1MB
     */
    public static boolean checkAvailableStorage() {
        try {
            // StatFs throws IllegalArgumentException for a path it cannot stat, and that case is
            // reported as not enough space.
            return new StatFs(SDCARD_ROOT).getAvailableBytes() >= MIN_AVAILABLE_BYTES;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * @return {uuid, deviceId}；没有保存过或读取失败时为 null
     */
    public static String[] readUUID() {
        File file = new File(UUID_FILE);
        if (!file.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = in.read(data);
            in.close();
            // Splitting with limit -1 keeps a trailing empty part, so "u\n" gives {"u", ""} and is
            // accepted. "u" alone gives a single part and "\nd" has an empty uuid, and both return
            // null.
            String[] parts = new String(data, 0, Math.max(read, 0), "UTF-8").split("\n", -1);
            return parts.length == 2 && parts[0].length() > 0 ? parts : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeUUID(String uuid, String deviceId) {
        if (!isSdCardWrittenable()) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(UUID_FILE);
            // A null deviceId is written as an empty second line, which readUUID returns as "".
            out.write((uuid + "\n" + (deviceId == null ? "" : deviceId)).getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
