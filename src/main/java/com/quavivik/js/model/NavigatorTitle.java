/*
 * Gson-mapped setTitle parameter: the JSON key title fills mTitle, which stays null when absent.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * navigator.setTitle 的参数
 */
public class NavigatorTitle implements BaseJSModelData {

    @SerializedName("title")
    private String mTitle;

    public String getTitle() {
        return mTitle;
    }
}
