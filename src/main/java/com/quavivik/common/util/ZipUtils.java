/*
 * Extracts a zip archive entry by entry from a stream into a target directory, writing only
 * entries whose canonical path stays inside that directory. It also totals an archive's
 * uncompressed size from its entry list, falling back to the file's on-disk length when reading
 * fails.
 */
package com.quavivik.common.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * 解压时使用 {@link ZipArchiveInputStream}
 */
public class ZipUtils {

    private static final int BUFFER_SIZE = 1024;

    public static void unzip(String zipFilePath, String targetPath) throws Exception {

        ZipArchiveInputStream zis = new ZipArchiveInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)));
        boolean isValid = false;
        try {
            ZipArchiveEntry ze;
            while ((ze = zis.getNextZipEntry()) != null) {
                isValid = true;
                String fileName = ze.getName();
                if (ze.isDirectory()) {
                    // Drops the last character, the trailing separator of a directory entry name,
                    // before building the folder path.
                    fileName = fileName.substring(0, fileName.length() - 1);
                    File folder = new File(targetPath + File.separator + fileName);
                    if (isInsideTarget(targetPath, folder)) {
                        folder.mkdirs();
                    }
                } else {
                    File file = new File(targetPath + File.separator + fileName);
                    // 跳过指向目标目录之外的条目
                    if (!isInsideTarget(targetPath, file)) {
                        continue;
                    }

                    // Parent folders are created only when the file does not exist yet; an
                    // existing file is overwritten, because FileOutputStream truncates it.
                    if (file.getParentFile() != null && !file.exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();

                    FileOutputStream fos = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[BUFFER_SIZE];
                    // The archive stream returns -1 at the end of the current entry, not of the
                    // whole archive, so this loop copies exactly one entry.
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                    fos.close();
                }
            }
            // An archive that yields no entries at all, an empty one included, is rejected here.
            if (!isValid) {
                throw new IllegalAccessException("invalid zip file");
            }
        } finally {
            zis.close();
        }
    }

    private static boolean isInsideTarget(String targetPath, File file) throws IOException {
        String base = new File(targetPath).getCanonicalPath();
        String path = file.getCanonicalPath();
        // Canonical paths resolve ".." and symbolic links, so an entry "../x" resolves outside the
        // target and fails. Comparing against base plus a separator stops a sibling such as
        // "outdir2" from matching "outdir" as a plain prefix.
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    public static long getSizeFromZipFile(String archive) {
        long rt = 0;
        if (TextUtils.isEmpty(archive)) {
            return rt;
        }

        ZipFile zf = null;
        try {
            zf = new ZipFile(new File(archive));
            java.util.Enumeration<ZipArchiveEntry> e = zf.getEntries();
            while (e.hasMoreElements()) {
                // Entries come from the central directory; directory entries are skipped and each
                // file adds its uncompressed size.
                ZipEntry ze = e.nextElement();
                if (!ze.isDirectory()) {
                    rt += ze.getSize();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the compressed size on disk is returned instead, which is 0 when the
            // file does not exist.
            return new File(archive).length();
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rt;
    }

}
