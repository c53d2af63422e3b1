package com.quavivik.pushsdk;

/**
 * 推送 SDK 资源文件
 */
public final class R {
    public static final class string {
        public static final int app_name = 2131230843;
    }
}
