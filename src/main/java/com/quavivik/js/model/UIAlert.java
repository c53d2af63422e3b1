/*
 * Gson-mapped alert parameter: the JSON key message fills mMessage, which stays null when absent.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * ui.alert 的参数
 */
public class UIAlert implements BaseJSModelData {

    @SerializedName("message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
