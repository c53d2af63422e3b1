/*
 * Gson response model for an update check: the JSON "data" array becomes a list of
 * HJResourceUpdateModel entries, one for each resource. A directly constructed instance starts
 * with an empty list instead of null.
 */
package com.quavivik.doraemon.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckUpdatesModelResult extends BaseDoraemonModel {
    @SerializedName("data")
    private List<HJResourceUpdateModel>mHJResourceUpdateModels=new ArrayList<HJResourceUpdateModel>();

    public List<HJResourceUpdateModel> getHJResourceUpdateModels() {
        return mHJResourceUpdateModels;
    }

    public void setHJResourceUpdateModels(List<HJResourceUpdateModel> HJResourceUpdateModels) {
        mHJResourceUpdateModels = HJResourceUpdateModels;
    }
}
