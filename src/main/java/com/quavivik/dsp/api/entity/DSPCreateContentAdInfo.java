/*
 * Gson-mapped ad info with five numeric fields and a cost string, each bound to a short JSON key.
 * Every numeric setter ignores a zero argument, so once a field holds a non-zero value, a later
 * zero cannot clear it. setCost has no such guard and stores any string, null included.
 */
package com.quavivik.dsp.api.entity;

import com.google.gson.annotations.SerializedName;

public class DSPCreateContentAdInfo {

    @SerializedName("d0")
    private long mActivityId;
    @SerializedName("d1")
    private long mStrategyId;
    @SerializedName("d2")
    private long mCreativeId;
    @SerializedName("dq")
    private String mCost;
    @SerializedName("dy")
    private long mCreativeSettingId;
    @SerializedName("dz")
    private int mStrategyType;

    public int getStrategyType() {
        return mStrategyType;
    }

    /**
     * For example, setStrategyType(3) then setStrategyType(0) leaves 3. Gson writes fields
     * directly, so a zero read from JSON is still stored.
     */
    public void setStrategyType(int strategyType) {
        if (strategyType != 0) {
            mStrategyType = strategyType;
        }
    }

    public long getActivityId() {
        return mActivityId;
    }

    public void setActivityId(long ActivityId) {
        if (ActivityId != 0) {
            mActivityId = ActivityId;
        }
    }

    public long getStrategyId() {
        return mStrategyId;
    }

    public void setStrategyId(long StrategyId) {
        if (StrategyId != 0) {
            mStrategyId = StrategyId;
        }
    }

    public long getCreativeId() {
        return mCreativeId;
    }

    public void setCreativeId(long CreativeId) {
        if (CreativeId != 0) {
            mCreativeId = CreativeId;
        }
    }

    public String getCost() {
        return mCost;
    }

    public void setCost(String mCost) {
        this.mCost = mCost;
    }

    public long getCreativeSettingId() {
        return mCreativeSettingId;
    }

    public void setCreativeSettingId(long CreativeSettingId) {
        if (CreativeSettingId != 0) {
            mCreativeSettingId = CreativeSettingId;
        }
    }
}
