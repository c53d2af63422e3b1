/*
 * Gson model for file.transferUpload arguments: the uri to upload and its mimeType, both plain
 * strings.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * file.transferUpload传递的参数
 */
public class FileTransferUpload implements BaseJSModelData {

    @SerializedName("uri")
    private String mUri;
    /**
     * Null when the JSON omits mimeType; no default is applied.
     */
    @SerializedName("mimeType")
    private String mMimeType;

    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        this.mUri = uri;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }


}
