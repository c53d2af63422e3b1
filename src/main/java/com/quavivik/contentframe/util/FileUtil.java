/*
 * Deletes a file, or a directory tree with its children deleted first.
 */
package com.quavivik.contentframe.util;

import java.io.File;

public class FileUtil {

    /**
     * 删除文件或整个目录
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles gives null for a plain file, which then goes straight to delete; a directory
        // is emptied first because File.delete fails on a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
