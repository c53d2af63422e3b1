/*
 * Gson-mapped toast parameter holding the JSON message string, null when the key is missing.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * ui.toast 的参数
 */
public class UIToast implements BaseJSModelData {

    @SerializedName("message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
