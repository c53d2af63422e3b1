/*
 * Holds the single URL, JSON key "url", that the clicked-link result carries.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * @描述 URLResult
 */
public class OpenURLResult implements BaseJSModelData {

    /**
     * 点击的url
     */
    @SerializedName("url")
    private String mURL;

    public String getURL() {
        return mURL;
    }

    public void setURL(String url) {
        this.mURL = url;
    }
}
