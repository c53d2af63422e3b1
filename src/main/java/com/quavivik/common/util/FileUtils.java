/*
 * Creates folders and files on demand, copies a file through an 8 KB buffer and deletes files or
 * whole directory trees. createFile and copyFile create any missing parent directories through
 * createFolder first.
 */
package com.quavivik.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 创建目录（含父目录），返回该目录
     */
    public static File createFolder(File folder) {
        if (!folder.exists()) {
            // Returns the folder whether or not mkdirs succeeded.
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * 创建文件，父目录不存在时一并创建；文件已存在则不动。
     */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                createFolder(parent);
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            LogUtils.e("FileUtils", "create file failed: " + path);
        }
        return file;
    }

    public static void copyFile(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null) {
            createFolder(parent);
        }
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file. Only len bytes are written, since the last chunk is
            // usually shorter than the buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * 删除文件或目录（递归）
     */
    public static boolean delete(String path) {
        // A null path returns false without touching the file system.
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles gives null for a plain file, so the loop is skipped. Children go first because
        // a directory must be empty before it can be deleted; only this last delete decides the
        // result.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
