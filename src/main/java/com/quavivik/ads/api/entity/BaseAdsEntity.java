/*
 * Gson model of the ads reply. The status field serves as BaseAPIModel's code through getCode and
 * setCode, and the data list holds the slots that HJAdsApi caches.
 */
package com.quavivik.ads.api.entity;

import com.google.gson.annotations.SerializedName;
import com.quavivik.framework.api.model.BaseAPIModel;

import java.util.List;

/**
 * 广告接口的返回：{"status":0,"message":"","data":[广告位...]}
 */
public class BaseAdsEntity extends BaseAPIModel {
    @SerializedName("status")
    private int mStatus;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private List<HJAdsEntity> mHJAdsEntitys;

    public List<HJAdsEntity> getHJAdsEntitys() {
        return mHJAdsEntitys;
    }

    @Override
    public int getCode() {
        return mStatus;
    }

    @Override
    public void setCode(int code) {
        mStatus = code;
    }
}
