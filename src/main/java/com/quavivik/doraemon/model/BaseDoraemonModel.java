/*
 * Holds the status code and message that Gson maps from the shared part of Doraemon responses;
 * they are read only through getters.
 */
package com.quavivik.doraemon.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Doraemon 接口返回的公共部分
 */
public class BaseDoraemonModel implements Serializable {

    /**
     * Stays 0 when the JSON has no status key, and the message stays null when it has no message
     * key.
     */
    @SerializedName("status")
    private int mStatus;
    @SerializedName("message")
    private String mMessage;

    public int getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }
}
