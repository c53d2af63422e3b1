/*
 * Holds an error record and renders it as a JSON object string for reporting. Setters fill it
 * after construction, and toString reads the fields at call time, choosing each ErrorKey alias or
 * name by isUsedAlais(). The CommonInfo members are spliced in first, followed by the error
 * members, with the type code closing the object.
 */
package com.quavivik.bisdk.model.reporter;

import android.text.TextUtils;

import com.quavivik.bisdk.analytics.IReportInfo;
import com.quavivik.bisdk.model.AliasUseable;
import com.quavivik.bisdk.model.keys.ErrorKey;

import org.json.JSONObject;

public class ErrorInfo extends AliasUseable implements IReportInfo {

    /**
     * Set once by the constructor; toString calls its toString, so a null here makes toString
     * throw a NullPointerException.
     */
    private final CommonInfo commonInfo;
    private String stacktrace;
    private String activity;
    private String extJson;
    /**
     * The clamp is applied only in toString, so getpType() still returns the raw value, such as 0
     * when never set, while 100 is what gets sent.
     */
    private int pType; // 小于100时按100上报

    public ErrorInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    /**
     * The stack trace and activity are quoted and default to "". The extra JSON is raw with a {}
     * fallback. The type code is written as a bare number, clamped at 100, so 42 is sent as 100
     * while 250 is sent unchanged. The stack trace is escaped, as its line breaks, tabs and quotes
     * need.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The stack trace goes through JSONObject.quote, which adds its own surrounding quotes, so
        // no literal quote is appended around it as for the activity. The extra JSON is followed
        // by a separator because the type code comes after it and ends the object.
        stringBuilder.append("{")
                .append(commonInfo.toString())
                .append(",")
                .append("\"")
                .append(isUsedAlais() ? ErrorKey.STACKTRACE.getAlias() : ErrorKey.STACKTRACE.getName())
                .append("\":")
                .append(JSONObject.quote(TextUtils.isEmpty(getStacktrace()) ? "" : getStacktrace()))
                .append(", ")
                .append("\"")
                .append(isUsedAlais() ? ErrorKey.ACTIVITY.getAlias() : ErrorKey.ACTIVITY.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getActivity()) ? "" : getActivity()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ErrorKey.EXT_JSON.getAlias() : ErrorKey.EXT_JSON.getName())
                .append("\":")
                .append((TextUtils.isEmpty(getExtJson()) ? "{}" : getExtJson()))
                .append(", ")
                .append("\"")
                .append(isUsedAlais() ? ErrorKey.POJ_TYPE.getAlias() : ErrorKey.POJ_TYPE.getName())
                .append("\":")
                .append(pType < 100 ? 100 : getpType())
                .append("}");
        return stringBuilder.toString();
    }


    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    public String getStacktrace() {
        return stacktrace;
    }

    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public int getpType() {
        return pType;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }

}
