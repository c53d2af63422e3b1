/*
 * Maps the environment reported by RunTimeManager to the lowercase name used by Doraemon requests.
 */
package com.quavivik.doraemon.api;

import com.quavivik.framework.app.RunTimeManager;

/**
 * Doraemon 接口的公共参数
 */
public class DoraemonAPI {

    /**
     * 当前环境：release、beta 或 alpha
     */
    public static String getCurrentEnvironment() {
        switch (RunTimeManager.instance().getEnvironment()) {
            case ENV_ALPHA:
                return "alpha";
            case ENV_BETA:
                return "beta";
            // Every other environment value falls back to release.
            default:
                return "release";
        }
    }
}
