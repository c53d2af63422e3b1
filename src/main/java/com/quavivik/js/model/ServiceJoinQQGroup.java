/*
 * Carries one token string that Gson reads from the JSON key "QQToken"; the key must match this
 * exact casing.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class ServiceJoinQQGroup implements BaseJSModelData {

    @SerializedName("QQToken")
    private String mQQToken;

    public String getQQToken() {
        return mQQToken;
    }

    public void setQQToken(String qqToken) {
        this.mQQToken = qqToken;
    }
}
