/*
 * Gives the current time as local wall-clock text or as epoch milliseconds; each call creates a
 * new SimpleDateFormat, so no formatter is shared between threads.
 */
package com.quavivik.pushsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
