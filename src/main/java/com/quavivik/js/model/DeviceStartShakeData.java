/*
 * Gson model for device.startShake arguments: an integer sensor value plus strings from the keys
 * success and fail.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * device.startShake api的数据
 */
public class DeviceStartShakeData implements BaseJSModelData {

    /**
     * Stays 0 when the JSON omits sensor; no range is checked here.
     */
    @SerializedName("sensor")
    private int mSensor;
    @SerializedName("success")
    private String mSuccess;
    @SerializedName("fail")
    private String mFail;

    public int getSensor() {
        return mSensor;
    }

    public void setSensor(int sensor) {
        this.mSensor = sensor;
    }

    public String getSuccess() {
        return mSuccess;
    }

    public void setSuccess(String success) {
        this.mSuccess = success;
    }

    public String getFail() {
        return mFail;
    }

    public void setFail(String fail) {
        this.mFail = fail;
    }

}
