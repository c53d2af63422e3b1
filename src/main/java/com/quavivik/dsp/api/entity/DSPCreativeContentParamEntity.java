/*
 * Gson request model that pairs an ad id with a list of ad-info entries and a VisitID, each
 * written under the short JSON key named in its @SerializedName.
 */
package com.quavivik.dsp.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DSPCreativeContentParamEntity {

    @SerializedName("b2")
    private String                     mAdId;

    /**
     * Starts as an empty list, so callers can add entries through getAdInfos without setting a
     * list first; setAdInfos replaces it, and may replace it with null.
     */
    @SerializedName("g0")
    private List<DSPCreateContentAdInfo> mAdInfos =new ArrayList<DSPCreateContentAdInfo>() ;

    @SerializedName("visitId")
    private VisitID mVisitId ;


    public String getAdId() {
        return mAdId;
    }

    public void setAdId(String adId) {
        this.mAdId = adId;
    }

    public List<DSPCreateContentAdInfo> getAdInfos() {
        return mAdInfos;
    }

    public void setAdInfos(List<DSPCreateContentAdInfo> adInfos) {
        this.mAdInfos = adInfos;
    }

    public VisitID getVisitId() {
        return mVisitId;
    }

    public void setVisitId(VisitID visitId) {
        this.mVisitId = visitId;
    }
}
