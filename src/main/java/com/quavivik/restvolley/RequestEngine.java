/*
 * Owns the network stack for one engine tag. Volley requests go through the queue, which is backed
 * by a disk cache, while the raw Network and the OkHttpClient are exposed for callers that bypass
 * the queue.
 */
package com.quavivik.restvolley;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;

/**
 * 请求引擎：一个 Volley 请求队列（接口请求、图片）加一个 OkHttp 客户端（文件下载），
 * 由 {@link RestVolley#newRequestEngine(Context, String)} 按标签创建。
 */
public class RequestEngine {

    private final Network mNetwork;
    private final RequestQueue mRequestQueue;
    private final OkHttpClient mOkHttpClient;

    RequestEngine(Context context, String tag) {
        mNetwork = new BasicNetwork(new HurlStack());
        // Each tag gets its own cache folder, such as restvolley_default for the default tag.
        File cacheDir = new File(context.getCacheDir(), "restvolley_" + tag);
        mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), mNetwork);
        // The queue is started in the constructor, so its dispatcher threads run from creation
        // onward.
        mRequestQueue.start();
        mOkHttpClient = new OkHttpClient();
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * 用于同步请求：在调用线程上直接执行，不经过队列
     */
    public Network getNetwork() {
        return mNetwork;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
