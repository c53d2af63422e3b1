/*
 * Fetches promotion data over HTTP in a background AsyncTask and gives the Gson-parsed object to
 * one Observer through a one-shot Observable. getNewable posts the stored server time, serialized
 * by ClassGeneralizeValue.toString, and saves the server time from the reply, so each check is
 * relative to the previous one. getBooksGeneralize does a plain GET. Saving happens on the
 * background thread before the result is posted to the main thread.
 */
package com.quavivik.contentframe.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.quavivik.common.util.JSONUtils;
import com.quavivik.contentframe.constants.RuntimeConstantData;
import com.quavivik.contentframe.module.generalize.BooksGeneralize;
import com.quavivik.contentframe.module.generalize.ClassGeneralize;
import com.quavivik.contentframe.module.generalize.ClassGeneralizeValue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

/**
 * 推广数据：课程推广是否有更新（主界面"更多"的新标记）与推荐书籍。结果在主线程通知观察者，失败时不通知。
 */
public class GeneralizeDataProvider {
    private static final String PREFERENCE_NAME = "cf_generalize";

    /**
     * Observable notifies only after setChanged, so publish sets it before each notification.
     */
    private static class Result extends Observable {
        void publish(Object data) {
            setChanged();
            notifyObservers(data);
        }
    }

    /**
     * 把上次的服务器时间交给更新接口，得到 {@link ClassGeneralize}，并记下新的服务器时间
     */
    public static void getNewable(final Context context, Observer observer) {
        final SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // On first use no time is stored, so a null server time is sent.
        final ClassGeneralizeValue last = new ClassGeneralizeValue();
        last.setServerTime(sp.getString("server_time", null));
        request(observer, RuntimeConstantData.getClassGeneralizeNewupdateUrl(), last.toString(), ClassGeneralize.class,
                new Saver() {
                    @Override
                    public void save(Object data) {
                        ClassGeneralize generalize = (ClassGeneralize) data;
                        if (generalize.getValue() != null && generalize.getValue().getServerTime() != null) {
                            // Only a reply that carries a server time replaces the stored one;
                            // commit writes synchronously on the worker thread.
                            sp.edit().putString("server_time", generalize.getValue().getServerTime()).commit();
                        }
                    }
                });
    }

    /**
     * 推荐书籍，得到 {@link BooksGeneralize}
     */
    public static void getBooksGeneralize(Context context, Observer observer) {
        // A null body makes request issue a GET, and there is no saver.
        request(observer, RuntimeConstantData.getBookGeneralizeUrl(), null, BooksGeneralize.class, null);
    }

    private interface Saver {
        void save(Object data);
    }

    private static void request(Observer observer, final String url, final String body, final Class<?> type, final Saver saver) {
        // A new Observable for each request, so each observer hears about one result only.
        final Result result = new Result();
        result.addObserver(observer);
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (body != null) {
                        // Enabling output turns this HttpURLConnection request into a POST.
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    // Any status other than 200, such as 304 or 500, yields null, so observers are
                    // not notified.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    // The whole body is buffered in memory, decoded as UTF-8 and mapped to the
                    // requested type.
                    Object data = JSONUtils.fromJsonString(bytes.toString("UTF-8"), type);
                    // The saver runs only for parsed data, on the background thread, before the
                    // result reaches observers.
                    if (data != null && saver != null) {
                        saver.save(data);
                    }
                    return data;
                } catch (Exception e) {
                    // Network, timeout and parse failures are logged and reported as null.
                    e.printStackTrace();
                    return null;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(Object data) {
                // Runs on the main thread; null results are dropped, so callers get no failure
                // callback.
                if (data != null) {
                    result.publish(data);
                }
            }
        }.execute();
    }
}
