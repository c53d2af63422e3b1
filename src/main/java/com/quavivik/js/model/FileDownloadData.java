/*
 * Gson-mapped parameter of a download call: the JSON key url fills mUrl, read through getUrl.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * file.download 的参数：文件地址
 */
public class FileDownloadData implements BaseJSModelData {

    @SerializedName("url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
