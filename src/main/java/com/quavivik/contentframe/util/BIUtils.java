/*
 * Thin wrappers that forward events and activity resume and pause calls to the BIIntruder
 * singleton, tagging each event with a source name.
 */
package com.quavivik.contentframe.util;

import android.content.Context;

import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

/**
 * 应用内的统计，经 BIIntruder 交给注册的统计处理（ContentAppBIHandler）
 */
public class BIUtils {

    public static void onEvent(Context context, String eventId, HashMap<String, String> attrs) {
        // The Context's fully qualified class name becomes the event source, for example the name
        // of the calling Activity.
        onEvent(context.getClass().getName(), eventId, attrs);
    }

    public static void onEvent(String contextName, String eventId, HashMap<String, String> attrs) {
        // A null attribute map selects the BIIntruder overload without attributes instead of
        // passing null on.
        if (attrs == null) {
            BIIntruder.instance().onEvent(contextName, eventId);
        } else {
            BIIntruder.instance().onEvent(contextName, eventId, attrs);
        }
    }

    public static void onResume(Context context) {
        BIIntruder.instance().onResume(context);
    }

    public static void onPause(Context context) {
        BIIntruder.instance().onPause(context);
    }
}
