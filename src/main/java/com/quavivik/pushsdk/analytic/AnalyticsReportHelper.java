/*
 * Starts background upload tasks: one overload builds a PostInfo.Builder for an analytics event
 * and runs a new Report, and the other runs a new AliasReport on an AliasSetReport. Each call
 * makes a fresh task because an AsyncTask instance can execute only once. On Honeycomb and later
 * the shared thread pool is used, so reports run in parallel instead of queuing on the serial
 * default executor.
 */
package com.quavivik.pushsdk.analytic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.quavivik.common.util.SystemUtils;
import com.quavivik.pushsdk.analytic.model.PostInfo;
import com.quavivik.pushsdk.model.AliasSetReport;
import com.quavivik.pushsdk.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsReportHelper {
    @SuppressLint("NewApi")
    public static void report(Context context, AnalyticType type, String userid,
            String activity, String mid, int mode, int sdkType, String extra) {
        Report report = new Report();

        String time = TimeUtils.getTime();
        long timestamp = TimeUtils.getTimeStamp();
        PostInfo.Builder postInfo = new PostInfo.Builder(context, type.getId(), userid, activity,
                createExtJson(mid, mode, sdkType, extra), time, timestamp);
        if (!SystemUtils.hasHoneycomb()) {
            report.execute(postInfo);
        } else {
            report.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postInfo);
        }

    }

    @SuppressLint("NewApi")
    public static void report(AliasSetReport assr) {
        AliasReport report = new AliasReport();
        if (!SystemUtils.hasHoneycomb()) {
            report.execute(assr);
        } else {
            report.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, assr);
        }

    }

    /**
     * Builds eventJson: mid "m1", mode 1, type 2 and extra "{\"k\":3}" give
     * {"mid":"m1","mode":1,"type":2,"extra":{"k":3}}. If extra is not valid JSON, the exception is
     * printed and the extra key is left out.
     */
    private static String createExtJson(String mid, int mode, int type, String extra) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("mid", mid);
            obj.put("mode", mode);
            obj.put("type", type);
            obj.put("extra", new JSONObject(extra));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
