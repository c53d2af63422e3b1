/*
 * Gson-mapped navigation bar button with read-only title, icon and action strings from the JSON
 * keys of those names; it is also Serializable, and every field is a String.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.io.Serializable;

/**
 * 导航栏上的一个按钮：标题、图标地址，以及点击时回调的页面方法名
 */
public class NavigatorInfo implements BaseJSModelData, Serializable {

    @SerializedName("title")
    private String mTitle;
    @SerializedName("icon")
    private String mIcon;
    @SerializedName("action")
    private String mActionName;

    public String getTitle() {
        return mTitle;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getActionName() {
        return mActionName;
    }
}
