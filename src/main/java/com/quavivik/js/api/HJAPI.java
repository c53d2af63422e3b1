/*
 * Holds one registered API entry: a tag plus one base URL for each of the alpha, beta and release
 * environments. NetworkAPI.getUrl picks one of the three URLs from the current runtime
 * environment. HJAPIConfig keeps the object itself in its map, so a later setter call changes what
 * lookups see.
 */
package com.quavivik.js.api;

/**
 * HJAPI数据
 */
public class HJAPI {

    /**
     * Key under which the entry is registered and looked up.
     */
    private String mTag;
    private String mAlphaUrl;
    private String mBetaUrl;
    private String mReleaseUrl;

    public HJAPI(String tag, String alphaUrl, String betaUrl, String releaseUrl) {
        mTag = tag;
        mAlphaUrl = alphaUrl;
        mBetaUrl = betaUrl;
        mReleaseUrl = releaseUrl;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public String getAlphaUrl() {
        return mAlphaUrl;
    }

    public void setAlphaUrl(String alphaUrl) {
        this.mAlphaUrl = alphaUrl;
    }

    public String getBetaUrl() {
        return mBetaUrl;
    }

    public void setBetaUrl(String betaUrl) {
        this.mBetaUrl = betaUrl;
    }

    public String getReleaseUrl() {
        return mReleaseUrl;
    }

    public void setReleaseUrl(String releaseUrl) {
        this.mReleaseUrl = releaseUrl;
    }

}
