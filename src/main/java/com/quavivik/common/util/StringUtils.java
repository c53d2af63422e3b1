/*
 * Joins URL parts and renders bytes as lowercase hex.
 */
package com.quavivik.common.util;

/**
 * 字符串工具类
 */
public class StringUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 用分隔符拼接url和path，两边多余的分隔符只保留一个，例如 /root/ 和 /child 拼成 /root/child
     */
    public static String join(String delimiter, String url, String path) {
        // At most one delimiter is trimmed on each side: "/root//" and "child" with "/" give
        // "/root//child".
        if (url.endsWith(delimiter)) {
            url = url.substring(0, url.length() - delimiter.length());
        }
        if (path.startsWith(delimiter)) {
            path = path.substring(delimiter.length());
        }
        return url + delimiter + path;
    }

    /**
     * 字节数组转小写十六进制字符串
     */
    public static String toHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The shift takes the high nibble and the mask drops sign-extended bits, so byte -91
            // (0xA5) gives indexes 10 and 5, "a5".
            out[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }
}
