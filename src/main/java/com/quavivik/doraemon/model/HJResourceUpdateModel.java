/*
 * Gson model for one entry of the update-check response, with each field filled from the JSON key
 * named in its annotation. The plugin handler downloads from downloadUrl, compares the file's MD5
 * with hash, and stores version once the file is verified.
 */
package com.quavivik.doraemon.model;

import com.google.gson.annotations.SerializedName;

public class HJResourceUpdateModel{
    @SerializedName("baseOnlineUrl")
    private String mBaseOnlineUrl;
    @SerializedName("name")
    private String  mName;
    @SerializedName("version")
    private String mVersion;
    @SerializedName("downloadUrl")
    private String mDownloadUrl;
    /**
     * Compared with the downloaded file's MD5 by exact text match, so an empty or missing hash
     * always fails verification.
     */
    @SerializedName("hash")
    private String mHash;
    /**
     * Kept as the raw string from the response rather than as an HJKitResourceType.
     */
    @SerializedName("type")
    private String mType;
    /**
     * A missing "force" key leaves this false.
     */
    @SerializedName("force")
    private boolean mForce;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public boolean isForce() {
        return mForce;
    }

    public void setForce(boolean force) {
        mForce = force;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getBaseOnlineUrl() {
        return mBaseOnlineUrl;
    }

    public void setBaseOnlineUrl(String baseOnlineUrl) {
        mBaseOnlineUrl = baseOnlineUrl;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public String getHash() {
        return mHash;
    }

    public void setHash(String hash) {
        mHash = hash;
    }
}
