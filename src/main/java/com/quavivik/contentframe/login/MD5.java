/*
 * Thin wrapper that hands MD5 hashing of login text to SecurityUtils.
 */
package com.quavivik.contentframe.login;

import com.quavivik.common.util.SecurityUtils;

/**
 * 登录信息的 MD5（32 位十六进制）
 */
public class MD5 {

    public static String myMd5(String text) {
        return SecurityUtils.MD5.get32MD5String(text);
    }
}
