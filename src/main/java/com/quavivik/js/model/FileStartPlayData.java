/*
 * Gson model for file.startPlay arguments: strings from the complete and error keys, plus a
 * localId and a url.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * file.startPlay传递的参数
 */
public class FileStartPlayData implements BaseJSModelData {

    @SerializedName("complete")
    private String mCompleteCallback;
    @SerializedName("error")
    private String mErrorCallback;
    /**
     * The JSON key is localId, while the accessors spell it getLocalid and setLocalid.
     */
    @SerializedName("localId")
    private String mLocalid;
    /**
     * Both localId and url may be null here; this class does not choose between them.
     */
    @SerializedName("url")
    private String mUrl;

    public String getCompleteCallback() {
        return mCompleteCallback;
    }

    public void setCompleteCallback(String completeCallback) {
        this.mCompleteCallback = completeCallback;
    }

    public String getErrorCallback() {
        return mErrorCallback;
    }

    public void setErrorCallback(String mErrorCallback) {
        this.mErrorCallback = mErrorCallback;
    }

    public String getLocalid() {
        return mLocalid;
    }

    public void setLocalid(String localid) {
        this.mLocalid = localid;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }


}
