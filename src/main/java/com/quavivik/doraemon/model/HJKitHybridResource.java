/*
 * Resource subtype for hybrid content that adds a folder path and a URL to the base version and
 * type.
 */
package com.quavivik.doraemon.model;

import com.quavivik.doraemon.logic.HJKitResourceType;

public class HJKitHybridResource extends HJKitResource {
    private String mFolderPath;
    private String mUrl;

    public HJKitHybridResource(String mVersion, HJKitResourceType mHJKitResourceType) {
        super(mVersion, mHJKitResourceType);
    }

    /**
     * Calls HJKitResource's no-argument constructor implicitly, so the version and type are left
     * to that constructor and are not set here.
     */
    public HJKitHybridResource(String folderPath) {
        mFolderPath=folderPath;
    }

    public String getFolderPath() {
        return mFolderPath;
    }

    public void setFolderPath(String folderPath) {
        mFolderPath = folderPath;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
