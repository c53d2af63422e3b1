/*
 * Gson model for device.startWatchMicVolume arguments: an integer frequency and three strings read
 * from the JSON keys onChange, success and fail.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * device.startWatchMicVolume传递的参数
 */
public class DeviceStartWatchMicVolumeData implements BaseJSModelData {

    /**
     * Stays 0 if the JSON omits frequency; no range is enforced here.
     */
    @SerializedName("frequency")
    private int mFrequency;
    /**
     * The field and accessors carry a Callback suffix while the JSON key is plain onChange. The
     * same holds for success and fail below.
     */
    @SerializedName("onChange")
    private String mOnChangeCallback;
    @SerializedName("success")
    private String mSuccessCallback;
    @SerializedName("fail")
    private String mFailCallback;

    public int getFrequency() {
        return mFrequency;
    }

    public void setFrequency(int frequency) {
        this.mFrequency = frequency;
    }

    public String getOnChangeCallback() {
        return mOnChangeCallback;
    }

    public void setOnChangeCallback(String onChangeCallback) {
        this.mOnChangeCallback = onChangeCallback;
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


}
