/*
 * Stand-in for Tencent VasSonic (not served). It keeps no page cache: pages load the plain way
 * through the WebView, and a pre-created session only records its url.
 */
package com.tencent.sonic.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class SonicEngine {

    private static SonicEngine sInstance;

    private final SonicRuntime mRuntime;
    private final Map<String, SonicSessionConfig> mPreloadedSessions = new LinkedHashMap<String, SonicSessionConfig>();

    private SonicEngine(SonicRuntime runtime) {
        mRuntime = runtime;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return sInstance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (sInstance == null) {
            sInstance = new SonicEngine(runtime);
        }
        return sInstance;
    }

    public static synchronized SonicEngine getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SonicEngine.createInstance must be called first");
        }
        return sInstance;
    }

    /**
     * Records the session; fails for an empty url, a url already recorded or no network.
     */
    public synchronized boolean preCreateSession(String url, SonicSessionConfig config) {
        if (url == null || url.length() == 0 || mPreloadedSessions.containsKey(url) || !mRuntime.isNetworkValid()) {
            return false;
        }
        // This only records the url; VasSonic also preloads the page into its cache.
        mPreloadedSessions.put(url, config);
        mRuntime.log("SonicEngine", 0, "session recorded for " + url);
        return true;
    }
}
