/*
 * Keeps a process-wide map from tag to RequestEngine; because access is synchronized, concurrent
 * first calls for one tag create only one engine.
 */
package com.quavivik.restvolley;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * RestVolley 入口：管理请求引擎
 */
public class RestVolley {

    public static final String DEFAULT_ENGINE_TAG = "default";

    private static final Map<String, RequestEngine> sEngines = new HashMap<String, RequestEngine>();

    /**
     * 取得标签对应的请求引擎，首次使用该标签时创建；同一标签共用一个引擎（及其线程）
     */
    public static synchronized RequestEngine newRequestEngine(Context context, String tag) {
        RequestEngine engine = sEngines.get(tag);
        if (engine == null) {
            // The application context keeps a long-lived engine from holding an activity; engines
            // are never removed from the map.
            engine = new RequestEngine(context.getApplicationContext(), tag);
            sEngines.put(tag, engine);
        }
        return engine;
    }

    public static RequestEngine getDefaultEngine(Context context) {
        return newRequestEngine(context, DEFAULT_ENGINE_TAG);
    }
}
