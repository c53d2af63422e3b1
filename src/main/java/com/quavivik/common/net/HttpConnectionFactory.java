package com.quavivik.common.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

/**
 * Http连接客户端的Factory类<br>
 * 其具体的请求、服务器响应 使用了 android-async-http 项目<br/>
 * <p/>
 * 注：由于该Httpclient采用异步的方式来实现，所以在使用时，需要注意一下几点：<br>
 * 1、其响应数据均为异步的方式返回的。<br>
 * 2、该类同时也支持同步的方式来使用，但是在使用中尽量不要直接在UI线程中调用其同步方法（因为如果服务器端在某个接口长时间不响应的情况下，会使应用假死或挂掉）<br>
 *
 * @Deprecated 该类已过期
 */
@Deprecated
public class HttpConnectionFactory {

    /**
     * Shared by every caller of getDefaultHttpClient, so headers, cookies or timeouts set on it
     * apply to all of them. Ports 80 and 443 are the standard HTTP and HTTPS ports.
     */
    private static AsyncHttpClient sHttpClient = new AsyncHttpClient(false, 80, 443);
    /**
     * Typed as AsyncHttpClient because SyncHttpClient extends it, so both defaults share one
     * return type.
     */
    private static AsyncHttpClient sSyncHttpClient = new SyncHttpClient(false, 80, 443);

    /**
     * 获取默认的异步HttpClient对象<br>
     * 其效果等同于 getDefaultHttpClient(false)<br>
     *
     * @return 异步的AsyncHttpClient客户端
     * @Deprecated 该方法已过期
     */
    @Deprecated
    public static AsyncHttpClient getDefaultHttpClient() {
        return sHttpClient;
    }

    /**
     * 获取一个干净的全新的HttpClient客户端实例，<br>
     * 注意：请把该方法用于特定的特殊的HttpClient，而获取通用的情况下，请使用getDefaultHttpClient()
     * 某一个公共的HttpClient客户端<br>
     *
     * @return 异步的AsyncHttpClient客户端
     * @Deprecated 该方法已过期
     */
    @Deprecated
    public static AsyncHttpClient newHttpClientInstance() {
        // A new instance each call, so settings changed on it never reach the shared default
        // clients.
        return new AsyncHttpClient(false, 80, 443);
    }

    /**
     * 获取默认的HttpClient对象<br>
     *
     * @param isSyncMode ture 表示需要使用同步方式的HttpClient false 表示使用异步方式的HttpClient
     * @return 默认的AsyncHttpClient异/同步操作的客户端
     * @Deprecated 该方法已过期
     */
    @Deprecated
    public static AsyncHttpClient getDefaultHttpClient(boolean isSyncMode) {
        // Only these two instances are ever returned here.
        return isSyncMode ? sSyncHttpClient : sHttpClient;
    }

    /**
     * 获取一个干净的全新的HttpClient客户端实例，<br>
     * 注意：请把该方法用于特定的特殊的HttpClient，而获取通用的情况下，请使用getDefaultHttpClient()
     * 某一个公共的HttpClient客户端<br>
     *
     * @param isSyncMode ture 表示获取一个同步类型的HttpClient false 表示获取一个异步类型的HttpClient
     * @return AsyncHttpClient异/同步操作的客户端
     * @Deprecated 该方法已过期
     */
    @Deprecated
    public static AsyncHttpClient newHttpClientInstance(boolean isSyncMode) {
        return isSyncMode ? new
                SyncHttpClient(false, 80, 443) : new AsyncHttpClient(false, 80, 443);
    }

}
