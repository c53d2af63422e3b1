/*
 * Holds request parameters for an ad query as fields tagged with the short JSON keys Gson writes.
 * Each field has a plain getter and setter, and no value is computed or checked here, so
 * everything is sent exactly as set. The b2, b3 and bf keys match those read back in the reply
 * entities, but b2 is a String here and an int in the replies.
 */
package com.quavivik.dsp.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * DSP请求参数
 */
public class DSPTemplateParamEntity {

    /**
     * bn : 出版商 APP_VERSION 版本号
     * bo : 经度
     * bp : 纬度
     * bq : 渠道
     * br : 操作系统
     */

    @SerializedName("b1")
    private String mDID;
    /**
     * A String here although the replies read b2 as an int. Gson writes it as a quoted JSON
     * string, for example "12" rather than 12.
     */
    @SerializedName("b2")
    private String mSID;
    @SerializedName("b3")
    private String mReqId;
    /**
     * A primitive long, so Gson writes b4 as 0 even when it was never set. String fields left null
     * are left out of the output under Gson's default settings.
     */
    @SerializedName("b4")
    private long mHJID;
    @SerializedName("be")
    private String mResolution;
    @SerializedName("bf")
    private String mAppKey;
    @SerializedName("bg")
    private String mBrand;
    @SerializedName("bh")
    private String mModel;
    @SerializedName("bi")
    private String mNetwork;
    @SerializedName("bj")
    private String mCarrier;
    @SerializedName("bl")
    private String mMac;
    @SerializedName("bm")
    private String mIMEI;
    @SerializedName("bn")
    private String mVersion;
    /**
     * Doubles default to 0.0, so with no location set, bo and bp are both written as 0.0 instead
     * of being left out.
     */
    @SerializedName("bo")
    private double mLongitude;
    @SerializedName("bp")
    private double mLatitude;
    @SerializedName("bq")
    private String mChannel;
    @SerializedName("br")
    private String mOS;
    @SerializedName("bs")
    private String mPlatform;
    /**
     * The unit depends on what the caller passes to setTimestamp(). Left unset, the field is still
     * written as 0.
     */
    @SerializedName("bt")
    private long mTimestamp;
    @SerializedName("bw")
    private String mSize;
    @SerializedName("bx")
    private String mLabel;

    public String getDID() {
        return mDID;
    }

    public void setDID(String DID) {
        mDID = DID;
    }

    public String getSID() {
        return mSID;
    }

    public void setSID(String SID) {
        mSID = SID;
    }

    public String getReqId() {
        return mReqId;
    }

    public void setReqId(String reqId) {
        mReqId = reqId;
    }

    public long getHJID() {
        return mHJID;
    }

    public void setHJID(long HJID) {
        mHJID = HJID;
    }

    public String getResolution() {
        return mResolution;
    }

    public void setResolution(String resolution) {
        mResolution = resolution;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public String getBrand() {
        return mBrand;
    }

    public void setBrand(String brand) {
        mBrand = brand;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public String getNetwork() {
        return mNetwork;
    }

    public void setNetwork(String network) {
        mNetwork = network;
    }

    public String getCarrier() {
        return mCarrier;
    }

    public void setCarrier(String carrier) {
        mCarrier = carrier;
    }

    public String getMac() {
        return mMac;
    }

    public void setMac(String mac) {
        mMac = mac;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public void setIMEI(String IMEI) {
        mIMEI = IMEI;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getOS() {
        return mOS;
    }

    public void setOS(String OS) {
        mOS = OS;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        mSize = size;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

}
