/*
 * Computes MD5 digests of strings as lowercase hex through StringUtils.toHex.
 */
package com.quavivik.common.util;

import java.security.MessageDigest;

/**
 * 加密/摘要工具
 */
public class SecurityUtils {

    public static class MD5 {

        /**
         * 32位小写MD5，参数为null时返回null
         */
        public static String get32MD5String(String source) {
            if (source == null) {
                return null;
            }
            try {
                // Encoding as UTF-8 gives the same digest for the same text on any device; the 16
                // digest bytes become 32 hex characters.
                return to32HexString(MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8")));
            } catch (Exception e) {
                LogUtils.e("SecurityUtils", e.toString());
                return null;
            }
        }

        /**
         * 摘要字节转32位十六进制字符串
         */
        public static String to32HexString(byte[] digest) {
            return StringUtils.toHex(digest);
        }
    }
}
