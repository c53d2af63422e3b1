/*
 * Carries one request description: the host, path, method, URL parameters, body and headers, plus
 * the names of the success, failure and complete callbacks. Gson fills each field from the JSON
 * key in its @SerializedName. The params and headers maps start out empty, so a request that omits
 * them still yields a non-null map until a setter or a JSON null replaces it.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.util.HashMap;

/**
 * @描述 sendRequest 数组
 */
public class NetworkRequestData implements BaseJSModelData {

    /**
     * host地址
     */
    @SerializedName("host")
    private String mHost;

    /**
     * 回调接口path
     */
    @SerializedName("path")
    private String mPath;

    /**
     * Get or Post
     */
    @SerializedName("method")
    private String mMethod;

    /**
     * 请求url参数
     */
    @SerializedName("params")
    private HashMap<String, String> mParams = new HashMap<>();

    /**
     * 请求体参数，如果body存在，params参数可以不存在
     */
    @SerializedName("body")
    private String mBody;

    /**
     * header数据组，请求用户主要通过这个传递userId、token
     */
    @SerializedName("headers")
    private HashMap<String, String> mHeaders = new HashMap<>();

    /**
     * 请求成功回调数组
     */
    @SerializedName("success")
    private String mSuccessCallback;

    /**
     * 请求失败回调数组
     */
    @SerializedName("failure")
    private String mFailCallback;

    /**
     * 结果回调数组
     */
    @SerializedName("complete")
    private String mCompleteCallback;

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        this.mHost = host;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        this.mMethod = method;
    }

    /**
     * Returns the live map rather than a copy, so entries a caller adds become part of this
     * request.
     */
    public HashMap<String, String> getParams() {
        return mParams;
    }

    /**
     * Stores the caller's map by reference, so later edits to that map also change this request;
     * passing null replaces the empty default.
     */
    public void setParams(HashMap<String, String> params) {
        this.mParams = params;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        this.mBody = body;
    }

    /**
     * Returns the live header map; the field comment says callers pass userId and token through
     * it.
     */
    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Keeps the given map by reference; passing null drops the empty default.
     */
    public void setHeaders(HashMap<String, String> headers) {
        this.mHeaders = headers;
    }

    public String getSuccessCallback() {
        return mSuccessCallback;
    }

    public void setSuccessCallback(String successCallback) {
        this.mSuccessCallback = successCallback;
    }

    public String getFailCallback() {
        return mFailCallback;
    }

    public void setFailCallback(String failCallback) {
        this.mFailCallback = failCallback;
    }

    public String getCompleteCallback() {
        return mCompleteCallback;
    }

    public void setCompleteCallback(String completeCallback) {
        this.mCompleteCallback = completeCallback;
    }

    @Override
    public String toString() {
        // Leaves out the three callback names, and the maps print through HashMap.toString, for
        // example "params = {page=1}".
        return String.format("host = %s,path = %s,method = %s,params = %s,body = %s,headers = %s", mHost, mPath, mMethod, mParams, mBody, mHeaders);
    }
}
