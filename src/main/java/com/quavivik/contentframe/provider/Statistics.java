/*
 * AsyncTask that sends one GET to the statistics URL; execute it with the action as the first
 * argument.
 */
package com.quavivik.contentframe.provider;

import android.content.Context;
import android.os.AsyncTask;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.contentframe.constants.ConstantData;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 向统计接口上报一次操作（如 "login"），结果为 HTTP 状态码，失败为 -1
 */
public class Statistics extends AsyncTask<String, Void, Integer> {
    private final Context mContext;

    public Statistics(Context context) {
        // Keeping the application context means the task does not hold an Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    protected Integer doInBackground(String... actions) {
        HttpURLConnection conn = null;
        try {
            // Only actions[0] is used, and every value except APPTYPE is URL-encoded as UTF-8.
            // STATISTIC_URL must already end where a query can continue, for example with a
            // question mark.
            String url = ConstantData.STATISTIC_URL + "action=" + URLEncoder.encode(actions[0], "UTF-8")
                    + "&appid=" + URLEncoder.encode(ConstantData.APPID, "UTF-8")
                    + "&apptype=" + ConstantData.APPTYPE
                    + "&source=" + URLEncoder.encode(ConstantData.SOURCE, "UTF-8")
                    + "&deviceid=" + URLEncoder.encode(DeviceUtils.getDeviceID(mContext), "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Reading the status code sends the request; the response body is not read.
            return conn.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
            // A missing argument, an encoding error and a network error all map to -1.
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
