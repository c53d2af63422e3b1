/*
 * Abstract callback for RestVolleyRequest.execute. For each delivery the request stores the
 * exception, calls exactly one of onSuccess or onFail, then onFinished; only onSuccess must be
 * overridden.
 */
package com.quavivik.restvolley.webapi;

import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;

/**
 * 请求回调，在主线程调用。成功或失败之后总会调用 onFinished。
 * 没有得到HTTP响应时 statusCode 为 -1，getException() 给出原因。
 */
public abstract class RestVolleyCallback<T> {

    /**
     * Overwritten on every delivery, so a callback reused across requests reports the latest one.
     */
    private Exception mException;

    public abstract void onSuccess(int statusCode, T data, Map<String, String> headers, boolean notModified,
                                   long networkTimeMs, String message);

    public void onFail(int statusCode, T data, Map<String, String> headers, boolean notModified,
                       long networkTimeMs, String message) {
    }

    public void onFinished(RestVolleyRequest request) {
    }

    /**
     * 失败时的异常（如 Volley 的 TimeoutError），成功或HTTP失败时为 null
     */
    public Exception getException() {
        return mException;
    }

    public void setException(Exception exception) {
        mException = exception;
    }
}
