/*
 * Gson-mapped confirm parameter; getMessage returns the JSON message field, or null if it was
 * omitted.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * ui.confirm 的参数
 */
public class UIConfirm implements BaseJSModelData {

    @SerializedName("message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
