/*
 * Gson model for audio upload arguments: a local uri, a target url, and strings from the success
 * and fail keys.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * 文件上传的参数数据
 */
public class FileUploadAudioData implements BaseJSModelData {

    /**
     * uri and url are separate JSON keys. In Java, mUri (key uri) and mURL (key url) differ only
     * by letter case.
     */
    @SerializedName("uri")
    private String mUri;
    @SerializedName("success")
    private String mSuccessCallback;
    @SerializedName("fail")
    private String mFailCallback;
    /**
     * getURL and setURL use this field; getUri and setUri use the one above.
     */
    @SerializedName("url")
    private String mURL;

    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        this.mUri = uri;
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

    public String getURL() {
        return mURL;
    }

    public void setURL(String URL) {
        this.mURL = URL;
    }
}
