/*
 * Gson model for BI event data passed in as JSON, with an event id, a type id and a map from
 * string to string. These come from the keys event_id, type_id and data.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.util.HashMap;

/**
 * 处理提交的BI event data
 */
public class BIEvent implements BaseJSModelData {

    @SerializedName("event_id")
    private String mEventID;
    @SerializedName("type_id")
    private String mTypeID;
    /**
     * Left null when the JSON has no data key, because the field has no initializer.
     */
    @SerializedName("data")
    private HashMap<String, String> mData;

    public String getEventID() {
        return mEventID;
    }

    public void setEventID(String eventID) {
        this.mEventID = eventID;
    }

    public String getTypeID() {
        return mTypeID;
    }

    public void setTypeID(String typeID) {
        this.mTypeID = typeID;
    }

    public HashMap<String, String> getData() {
        return mData;
    }

    public void setData(HashMap<String, String> data) {
        this.mData = data;
    }


}
