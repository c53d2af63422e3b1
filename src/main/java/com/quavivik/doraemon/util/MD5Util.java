/*
 * Computes a file's MD5 digest by streaming the file in 8 KB chunks, then formats the resulting
 * bytes as hex through SecurityUtils.
 */
package com.quavivik.doraemon.util;

import com.quavivik.common.util.SecurityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * 文件内容的32位小写MD5
     */
    public static String getFileMD5String(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider is rethrown as IOException, so callers deal with only one
            // checked exception type.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            // A fixed buffer keeps memory use constant regardless of file size.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            // Closed in finally so the stream is released even if reading throws.
            in.close();
        }
        return SecurityUtils.MD5.to32HexString(digest.digest());
    }
}
