/*
 * Gson model for a file download task that holds a single uri string read from the JSON key uri.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * File的下载任务.
 */
public class FileTransferDownload implements BaseJSModelData {

    @SerializedName("uri")
    private String mUri;

    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        this.mUri = uri;
    }
}
