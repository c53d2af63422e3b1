/*
 * Gson model for the events.emit result: an event name plus an argument that may be any JSON
 * object.
 */
package com.quavivik.js.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * events.emit返回的结果
 */
public class EventEmitResult implements BaseJSModelData {

    @SerializedName("eventName")
    private String mEventName;
    /**
     * Kept as a raw JsonObject, so the argument's shape is not fixed. It is read from the JSON key
     * eventArg, not data.
     */
    @SerializedName("eventArg")
    private JsonObject mData;

    public String getEventName() {
        return mEventName;
    }

    public void setEventName(String eventName) {
        this.mEventName = eventName;
    }

    public JsonObject getData() {
        return mData;
    }

    public void setData(JsonObject data) {
        this.mData = data;
    }


}
