/*
 * Holds where a hybrid resource's pages can be loaded from: a main page path, main and base online
 * URLs, a local base path, a must-online flag and the package config. The two-argument constructor
 * fills only the main page path and the base online URL, and every other field is filled through
 * its setter.
 */
package com.quavivik.doraemon.model;

public class HJKitHybridAssembledResourceModel extends BaseAssembledResourceModel {
    private String mMainOnlineUrl;
    private String mMainPagePath;
    private String mBaseOnlineUrl;
    /**
     * Defaults to false until setMustOnline is called, including when either constructor is used.
     */
    private boolean mIsMustOnline;
    private String mBaseLocalPath;
    private HJKitHybridPackageConfig mHJKitHybridPackageConfig;

    public HJKitHybridAssembledResourceModel(){
    }

    /**
     * Leaves the main online URL, the local base path and the config null, and the must-online
     * flag false.
     */
    public HJKitHybridAssembledResourceModel(String mainPagePath, String baseOnlineUrl) {
        this.mMainPagePath=mainPagePath;
        this.mBaseOnlineUrl=baseOnlineUrl;
    }

    public String getMainOnlineUrl() {
        return mMainOnlineUrl;
    }

    public void setMainOnlineUrl(String mainOnlineUrl) {
        mMainOnlineUrl = mainOnlineUrl;
    }

    public String getMainPagePath() {
        return mMainPagePath;
    }

    public void setMainPagePath(String mainPagePath) {
        mMainPagePath = mainPagePath;
    }

    public String getBaseOnlineUrl() {
        return mBaseOnlineUrl;
    }

    public void setBaseOnlineUrl(String baseOnlineUrl) {
        mBaseOnlineUrl = baseOnlineUrl;
    }

    public boolean isMustOnline() {
        return mIsMustOnline;
    }

    public void setMustOnline(boolean mustOnline) {
        mIsMustOnline = mustOnline;
    }

    public String getBaseLocalPath() {
        return mBaseLocalPath;
    }

    public void setBaseLocalPath(String baseLocalPath) {
        mBaseLocalPath = baseLocalPath;
    }

    public HJKitHybridPackageConfig getHJKitHybridPackageConfig() {
        return mHJKitHybridPackageConfig;
    }

    public void setHJKitHybridPackageConfig(HJKitHybridPackageConfig HJKitHybridPackageConfig) {
        mHJKitHybridPackageConfig = HJKitHybridPackageConfig;
    }
}
