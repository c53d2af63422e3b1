/*
 * Gson model for stopRecord arguments, holding only strings read from the success, cancel and fail
 * JSON keys.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * stopRecord接口
 */
public class FileStopRecordData implements BaseJSModelData {

    /**
     * Each field is null when its key is missing from the JSON, because none has an initializer.
     */
    @SerializedName("success")
    private String mSuccessCallback;
    @SerializedName("cancel")
    private String mCancelCallback;
    @SerializedName("fail")
    private String mFailCallback;

    public String getSuccessCallback() {
        return mSuccessCallback;
    }

    public void setSuccessCallback(String successCallback) {
        this.mSuccessCallback = successCallback;
    }

    public String getCancelCallback() {
        return mCancelCallback;
    }

    public void setCancelCallback(String cancelCallback) {
        this.mCancelCallback = cancelCallback;
    }

    public String getFailCallback() {
        return mFailCallback;
    }

    public void setFailCallback(String failCallback) {
        this.mFailCallback = failCallback;
    }


}
