/*
 * Abstract callback that carries the request it answers; NetworkAPI.request stores that request on
 * it before passing it to the executor.
 */
package com.quavivik.js.api;

import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.IAPICallback;

/**
 * API Callback 包含原始请求
 */
public abstract class APICallbackWithRequest implements IAPICallback {
    private APIRequest request;

    public APIRequest getRequest() {
        return request;
    }

    public void setRequest(APIRequest request) {
        this.request = request;
    }
}
