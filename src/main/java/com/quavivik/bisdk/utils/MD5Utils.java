/*
 * Thin wrapper that hashes text through SecurityUtils.MD5.get32MD5String.
 */
package com.quavivik.bisdk.utils;

import com.quavivik.common.util.SecurityUtils;

public class MD5Utils {

    /**
     * 32位小写MD5
     */
    public static String encrypt2md5(String text) {
        return SecurityUtils.MD5.get32MD5String(text);
    }
}
