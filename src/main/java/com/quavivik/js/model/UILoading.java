/*
 * Describes a loading indicator request: its title, a show or hide action and whether a mask is
 * drawn. The action string is meant to be compared with ACTION_SHOW or ACTION_HIDE.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class UILoading implements BaseJSModelData {

    public static final String ACTION_HIDE = "hide";
    public static final String ACTION_SHOW = "show";

    /**
     * 提示信息
     */
    @SerializedName("title")
    private String mTitle;

    /**
     * show or hide
     */
    @SerializedName("action")
    private String mAction;

    /**
     * 是否遮罩
     */
    @SerializedName("masked")
    private boolean mMasked;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public boolean isMasked() {
        return mMasked;
    }

    public void setMasked(boolean masked) {
        this.mMasked = masked;
    }

}
