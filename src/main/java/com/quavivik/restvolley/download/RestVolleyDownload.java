/*
 * Downloads one URL to a local file through a private copy of a request engine's OkHttp client.
 * The builder methods fill a shared Request.Builder, and download() builds and enqueues the
 * request from whatever that builder holds at call time. The listener overload streams the body to
 * disk in 8 KB chunks on the OkHttp callback thread. It posts start, one progress event per chunk,
 * and then success or failure to the main looper through a single static Handler. Proxy and
 * timeout setters change the copied client, so they affect only calls this instance makes
 * afterwards.
 */
package com.quavivik.restvolley.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.restvolley.RequestEngine;
import com.quavivik.restvolley.RestVolley;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

/**
 * 基于 OkHttp 的文件下载。OnDownloadListener 的回调都在主线程。
 */
public class RestVolleyDownload {

    private static final String TAG_ENGINE = "download";
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever OkHttp
     * thread produced them; one handler is shared by all instances.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final OkHttpClient mClient;
    private final Request.Builder mRequestBuilder = new Request.Builder();
    /**
     * Kept apart from the builder so the posted callbacks can report the URL; the runnables read
     * this field when they run.
     */
    private String mUrl;
    private boolean mIsAppend;

    public RestVolleyDownload(Context context) {
        this(RestVolley.newRequestEngine(context, TAG_ENGINE));
    }

    public RestVolleyDownload(RequestEngine requestEngine) {
        // 代理和超时只作用于本次下载，故用引擎客户端的副本；调度器也是自己的，按 tag 取消不波及别的下载
        mClient = requestEngine.getOkHttpClient().clone().setDispatcher(new Dispatcher());
    }

    /**
     * Builds a new instance, and with it a new engine and dispatcher, on every call.
     */
    public static void download(Context context, String url, String path, OnDownloadListener listener) {
        new RestVolleyDownload(context).url(url).download(path, listener);
    }

    public RestVolleyDownload url(String url) {
        mUrl = url;
        mRequestBuilder.url(url);
        return this;
    }

    public RestVolleyDownload addHeader(String key, String value) {
        mRequestBuilder.addHeader(key, value);
        return this;
    }

    public RestVolleyDownload setUserAgent(String userAgent) {
        mRequestBuilder.header("User-Agent", userAgent);
        return this;
    }

    public RestVolleyDownload tag(Object tag) {
        mRequestBuilder.tag(tag);
        return this;
    }

    /**
     * 为 true 时写入接在已有文件之后（断点续传），否则覆盖
     */
    public RestVolleyDownload setIsAppend(boolean isAppend) {
        mIsAppend = isAppend;
        return this;
    }

    public boolean isAppend() {
        return mIsAppend;
    }

    /**
     * Applies to calls made after this point; calls already enqueued keep the settings they were
     * created with.
     */
    public void setProxy(String host, int port) {
        mClient.setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
    }

    public void setReadTimeout(int timeoutMs) {
        mClient.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void setConnectTimeout(int timeoutMs) {
        mClient.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void setWriteTimeout(int timeoutMs) {
        mClient.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void cancel(Object tag) {
        // Only calls on this instance's own dispatcher are matched, by the tag passed to tag().
        mClient.cancel(tag);
    }

    /**
     * 由调用方自己处理响应（写文件、进度等）
     */
    public Call download(String path, Callback callback) {
        // The request is built now, so headers, URL or tag added after this call do not affect the
        // returned call.
        Call call = mClient.newCall(mRequestBuilder.build());
        call.enqueue(callback);
        return call;
    }

    /**
     * 下载到 path，依次回调开始、进度、成功或失败；HTTP 非 2xx 视为失败
     */
    public Call download(final String path, final OnDownloadListener listener) {
        // Posted before the call is enqueued, so the handler queues start ahead of any progress or
        // failure event posted later from the network thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadStart(mUrl);
                }
            }
        });
        return download(path, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // No HTTP response was received, so the failure carries -1 and null headers.
                fail(e, -1, null);
            }

            @Override
            public void onResponse(Response response) {
                final int code = response.code();
                final Headers headers = response.headers();
                if (!response.isSuccessful()) {
                    // The unused body is closed before reporting, and the failure carries the real
                    // status, for example 404 with that response's headers.
                    closeQuietly(response);
                    fail(new IOException("HTTP " + code), code, headers);
                    return;
                }
                final File file = new File(path);
                InputStream in = null;
                OutputStream out = null;
                try {
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // Appends only when append was requested and the server answered 206 Partial
                    // Content; a 200 carries the whole file, so the file is overwritten even in
                    // append mode.
                    final boolean append = mIsAppend && code == 206;
                    // Progress and total count from the bytes already on disk. For example, with
                    // 1000 bytes present and a 206 body of 500, progress runs 1000→1500 and total
                    // is 1500.
                    final long start = append && file.exists() ? file.length() : 0;
                    // contentLength is negative when the server sent no length, and total is then
                    // reported as -1.
                    final long total = response.body().contentLength() < 0 ? -1 : start + response.body().contentLength();
                    in = response.body().byteStream();
                    out = new FileOutputStream(file, append);
                    byte[] buffer = new byte[8192];
                    long current = start;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        // Copies the running count into a final local so each posted runnable
                        // reports the size at its own chunk.
                        final long size = current;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onDownloadProgress(mUrl, size, total, file, code, headers);
                                }
                            }
                        });
                    }
                    // Closed before success is posted, so a failure while closing is reported as a
                    // failure and not after a success; nulling it stops the finally block from
                    // closing it twice.
                    out.close();
                    out = null;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadSuccess(mUrl, file, code, headers);
                            }
                        }
                    });
                } catch (IOException e) {
                    // Failures while creating directories, reading or writing are reported with
                    // the HTTP code and headers that were already received.
                    fail(e, code, headers);
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                }
            }

            private void fail(final Exception e, final int code, final Headers headers) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDownloadFailure(mUrl, e, code, headers);
                        }
                    }
                });
            }
        });
    }

    private static void post(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    /**
     * Takes a Response (closing its body) or any Closeable; null and other types are ignored, and
     * close errors are swallowed.
     */
    private static void closeQuietly(Object closeable) {
        try {
            if (closeable instanceof Response) {
                ((Response) closeable).body().close();
            } else if (closeable instanceof java.io.Closeable) {
                ((java.io.Closeable) closeable).close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * totalSize is -1 when the length is unknown; statusCode is -1 on failures without a response.
     */
    public interface OnDownloadListener {

        void onDownloadStart(String url);

        void onDownloadProgress(String url, long currentSize, long totalSize, File file, int statusCode, Headers headers);

        void onDownloadSuccess(String url, File file, int statusCode, Headers headers);

        void onDownloadFailure(String url, Exception e, int statusCode, Headers headers);
    }
}
