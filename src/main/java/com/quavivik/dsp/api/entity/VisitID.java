/*
 * Gson model nested under visitId in DSPCreativeContentParamEntity, holding a device id under key
 * b1 and a user id under key b4.
 */
package com.quavivik.dsp.api.entity;

import com.google.gson.annotations.SerializedName;

public class VisitID {

    @SerializedName("b1")
    private String mDeviceId;

    @SerializedName("b4")
    private String mHJUserId;

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public String getHJUserId() {
        return mHJUserId;
    }

    public void setHJUserId(String HJUserId) {
        this.mHJUserId = HJUserId;
    }
}
