/*
 * One ad slot parsed from JSON: its ID, an integer type and its item list. HJAdsApi caches it as
 * JSON under its ID, and the analytics helpers record that ID.
 */
package com.quavivik.ads.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 一个广告位及其广告
 */
public class HJAdsEntity implements Serializable {
    @SerializedName("ads_id")
    private String mAdsID;
    @SerializedName("ads_type")
    private int mAdsType;
    @SerializedName("items")
    private List<HJAdsItem> mHJAdsItems;

    public String getAdsID() {
        return mAdsID;
    }

    public int getAdsType() {
        return mAdsType;
    }

    public List<HJAdsItem> getHJAdsItems() {
        return mHJAdsItems;
    }
}
