/*
 * Small string helpers for push reporting: a user agent string and a URL's file extension.
 */
package com.quavivik.pushsdk.utils;

import android.os.Build;
import android.text.TextUtils;

public class StringUtils {

    /**
     * 上报请求的 UserAgent，如 "Android/9 (Pixel 3)"
     */
    public static String getUserAgent() {
        return "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
    }

    /**
     * url 中文件的扩展名（含 "."），没有时为 ""；如 "http://a/b/c.mp3?x=1" 得到 ".mp3"
     */
    public static String createPostfix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
