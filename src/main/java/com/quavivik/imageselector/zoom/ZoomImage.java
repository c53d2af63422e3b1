/*
 * One preview image described by a web URL and a local path. Each is set on its own and may be
 * null.
 */
package com.quavivik.imageselector.zoom;

import java.io.Serializable;

/**
 * 要预览的一张图片：网络地址或本地路径，优先用网络地址
 */
public class ZoomImage implements Serializable {

    private String mUrl;
    private String mLocalPath;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }
}
