/*
 * Reads the app User-Agent from the RunTimeManager singleton, but only after checking that the
 * runtime is initialised.
 */
package com.quavivik.bisdk.utils;

import com.quavivik.framework.app.RunTimeManager;

/**
 * 运行环境信息
 */
public class ENVInfo {

    /**
     * 应用的 User-Agent，RunTimeManager 未初始化时为空串
     */
    public static String getUserAgent() {
        RunTimeManager runTime = RunTimeManager.instance();
        return runTime.isRuntimeInited() ? runTime.getUserAgent() : "";
    }
}
