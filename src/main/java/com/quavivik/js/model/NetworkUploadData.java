/*
 * Describes one file upload: the target host and path, the local file to send (JSON key "file"),
 * the request headers and the names of the success, failure and complete callbacks. Gson fills the
 * fields by their @SerializedName keys, and the header map starts empty so it is non-null unless
 * replaced.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.util.HashMap;

/**
 * @描述 networkUpload 回调对象
 */
public class NetworkUploadData implements BaseJSModelData {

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
     * 本地文件路径,path标识
     */
    @SerializedName("file")
    private String mFilePath;

    /**
     * header数据组，请求用户主要通过这个传递userId、token
     */
    @SerializedName("headers")
    private HashMap<String,String> mHeaders = new HashMap<>();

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

    /**
     * Returns the live map, not a copy, so added entries go out with the upload.
     */
    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Stores the map by reference; null replaces the empty default.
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

    /**
     * Reads the value of JSON key "file", a local path, not the "path" key, which is the remote
     * endpoint path.
     */
    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }
}
