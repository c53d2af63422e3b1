/*
 * Hands out one shared request engine tagged "journal": it is built from the first context passed
 * in and reused on every later call.
 */
package com.quavivik.basejournal;

import android.content.Context;

import com.quavivik.restvolley.RequestEngine;
import com.quavivik.restvolley.RestVolley;

public abstract class BaseJournalAPI {

    private static final String REQUEST_ENGINE_TAG = "journal";
    private static RequestEngine sRequestEngine;

    /**
     * 获取请求引擎
     * @param context  上下文,不能为空
     * @return  可发起Volley请求的引擎
     */
    public static RequestEngine getRequestEngine(Context context) {
        // A null context is rejected even when the engine already exists, so callers must always
        // pass one.
        if (context == null) {
            throw new NullPointerException("context should not be null");
        }

        if (sRequestEngine == null) {
            sRequestEngine = RestVolley.newRequestEngine(context, REQUEST_ENGINE_TAG);
        }

        return sRequestEngine;
    }
}
