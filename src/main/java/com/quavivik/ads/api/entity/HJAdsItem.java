/*
 * Holds one ad entry as parsed from JSON, with Gson filling the private fields from the keys named
 * in each SerializedName annotation; the getters and setters only read and write those fields. It
 * is Serializable so the banner slider can store an item in a slide's Bundle and read it back when
 * the slide is clicked.
 */
package com.quavivik.ads.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HJAdsItem implements Serializable {

    @SerializedName("splash_time")
    private int mSplashTime;
    /**
     * The banner slider uses the title as the slide's description text.
     */
    @SerializedName("title")
    private String mTitle;
    @SerializedName("summary")
    private String mSummary;
    @SerializedName("action_type")
    private int mActionType;
    @SerializedName("action_url")
    private String mActionUrl;
    /**
     * Start and end times stay raw strings here; this class neither parses nor checks them.
     */
    @SerializedName("start_time")
    private String mStartTime;
    @SerializedName("end_time")
    private String mEndTime;
    /**
     * This is the image that both the banner slider and the inner page load for display.
     */
    @SerializedName("image_url")
    private String mImageUrl;
    /**
     * The order index is stored as given; nothing here sorts items by it.
     */
    @SerializedName("order_index")
    private int mOrderIndex;
    @SerializedName("fill_color")
    private String mFillColor;
    /**
     * Gson maps ad_item_id into a long, so IDs beyond int range still fit.
     */
    @SerializedName("ad_item_id")
    private long mAdsItemID;
    /**
     * The inner page is skipped when HJAdsUtils.isAppInstalled returns true for this identifier.
     */
    @SerializedName("app_identifier")
    private String mAppIdentifier;
    @SerializedName("splash_type")
    private int mSplashType;

    public int getSplashTime() {
        return mSplashTime;
    }

    public void setSplashTime(int pSplashTime) {
        this.mSplashTime = pSplashTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        this.mTitle = pTitle;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String pSummary) {
        this.mSummary = pSummary;
    }

    public int getActionType() {
        return mActionType;
    }

    public void setActionType(int pActionType) {
        this.mActionType = pActionType;
    }

    public String getActionUrl() {
        return mActionUrl;
    }

    public void setActionUrl(String pActionUrl) {
        this.mActionUrl = pActionUrl;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String pStartTime) {
        this.mStartTime = pStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String pEndTime) {
        this.mEndTime = pEndTime;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String pImageUrl) {
        this.mImageUrl = pImageUrl;
    }

    public int getOrderIndex() {
        return mOrderIndex;
    }

    public void setOrderIndex(int mOrderIndex) {
        this.mOrderIndex = mOrderIndex;
    }

    public String getFillColor() {
        return mFillColor;
    }

    public void setFillColor(String mFillColor) {
        this.mFillColor = mFillColor;
    }

    public long getAdsItemID() {
        return mAdsItemID;
    }

    public void setAdsItemID(long mAdsItemID) {
        this.mAdsItemID = mAdsItemID;
    }

    public String getAppIdentifier() {
        return mAppIdentifier;
    }

    public void setAppIdentifier(String mAppIdentifier) {
        this.mAppIdentifier = mAppIdentifier;
    }

    public int getSplashType() {
        return mSplashType;
    }

    public void setSplashType(int splashType) {
        this.mSplashType = splashType;
    }
}
