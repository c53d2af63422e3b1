/*
 * Gson-mapped image preview parameters: current fills mCurrentUrl and urls fills the list mUrls.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.util.ArrayList;

/**
 * file.previewImage 的参数：要预览的图片地址列表和当前显示的那一张
 */
public class FilePreviewImageData implements BaseJSModelData {

    @SerializedName("current")
    private String mCurrentUrl;
    @SerializedName("urls")
    private ArrayList<String> mUrls = new ArrayList<String>();

    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    public ArrayList<String> getUrls() {
        // An explicit JSON null leaves mUrls null despite its initializer, so callers get a new
        // empty list instead.
        return mUrls == null ? new ArrayList<String>() : mUrls;
    }
}
