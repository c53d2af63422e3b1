/*
 * Gson model for file.chooseImage input: a maximum picture count and strings from the success,
 * cancel and fail keys.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * file.chooseImage接口的输入参数
 */
public class FileChooseImageData implements BaseJSModelData {

    /**
     * Read from the JSON key count. It is 0 when absent, and no upper bound is checked here.
     */
    @SerializedName("count")
    private int mMaxPictureCount;
    @SerializedName("success")
    private String mSuccessCallback;
    /**
     * Unlike the upload models, this one also carries a cancel entry.
     */
    @SerializedName("cancel")
    private String mCancelCallback;
    @SerializedName("fail")
    private String mFailCallback;

    public int getMaxPictureCount() {
        return mMaxPictureCount;
    }

    public void setMaxPictureCount(int maxPictureCount) {
        this.mMaxPictureCount = maxPictureCount;
    }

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
