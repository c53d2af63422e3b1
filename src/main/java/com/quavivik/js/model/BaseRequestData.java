/*
 * Gson model for request metadata: a trace id, start and end timestamps, a status code and a
 * message. The string fields start as empty strings, so absent keys leave them non-null, while the
 * status code defaults to 0.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;

/**
 * 和请求相关信息的数据
 */
public class BaseRequestData {

    private static final long serialVersionUID = 9158665957446768147L;
    @SerializedName("traceid")
    private String mTraceId = "";
    /**
     * Timestamps are kept as strings, exactly as the JSON gives them, and are not parsed.
     */
    @SerializedName("startTimestamp")
    private String mStartTimeStamp = "";
    @SerializedName("endTimestamp")
    private String mEndTimeStamp = "";
    /**
     * The JSON key is "status", even though the accessors are named getCode and setCode.
     */
    @SerializedName("status")
    private int mCode;
    @SerializedName("message")
    private String mMessage = "";

    public String getTraceId() {
        return mTraceId;
    }

    public String getStartTimeStamp() {
        return mStartTimeStamp;
    }

    public String getEndTimeStamp() {
        return mEndTimeStamp;
    }

    public int getCode() {
        return mCode;
    }

    public void setTraceId(String traceId) {
        mTraceId = traceId;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        mStartTimeStamp = startTimeStamp;
    }

    public void setEndTimeStamp(String endTimeStamp) {
        mEndTimeStamp = endTimeStamp;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }
}
