/*
 * Supplies one shared AsyncHttpClient, set up once with ports 80 and 443, a 30000 ms timeout and
 * redirect following. onCreateHttpClient returns that same instance on every call.
 */
package com.quavivik.doraemon.api;

import com.quavivik.framework.api.APIExecutor;
import com.loopj.android.http.AsyncHttpClient;

/**
 * Doraemon APIExecutor
 * 配置对应的httpclient
 */
public class DoraemonAPIExecutor extends APIExecutor {

    public static final int HTTP_PORT = 80;
    public static final int HTTPS_PORT = 443;
    public static final int TIME_OUT = 30000;
    private static AsyncHttpClient sAsyncHttpClient = new AsyncHttpClient(false, HTTP_PORT, HTTPS_PORT);

    static {
        sAsyncHttpClient.setTimeout(TIME_OUT);
        sAsyncHttpClient.setEnableRedirects(true);
    }

    @Override
    protected AsyncHttpClient onCreateHttpClient() {
        return sAsyncHttpClient;
    }

}
