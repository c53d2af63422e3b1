/*
 * Model for hj.navigate.setMenuItem that Gson reads and that is also Serializable. It holds a flat
 * list of NavigatorInfo under the key data and a list of lists under newActionList.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * hj.navigate.setMenuItem api的数据
 */
public class NavigatorActionData implements BaseJSModelData, Serializable {

    @SerializedName("data")
    private List<NavigatorInfo> mNavigatorInfoList;
    @SerializedName("newActionList")
    private List<List<NavigatorInfo>> mNewActionList;

    /**
     * Starts the data list empty rather than null. newActionList has no such default and stays
     * null until it is set. When Gson builds the object through this constructor, a missing data
     * key keeps the empty list.
     */
    public NavigatorActionData() {
        mNavigatorInfoList = new ArrayList<>();
    }

    public List<NavigatorInfo> getNavigatorInfoList() {
        return mNavigatorInfoList;
    }

    public void setNavigatorInfoList(List<NavigatorInfo> navigatorInfoList) {
        this.mNavigatorInfoList = navigatorInfoList;
    }

    public List<List<NavigatorInfo>> getNewActionList() {
        return mNewActionList;
    }

    public void setNewActionList(List<List<NavigatorInfo>> newActionList) {
        this.mNewActionList = newActionList;
    }

}
