/*
 * Holds one activity-session record and renders it as a JSON object string for reporting. Callers
 * fill it through the setters after construction, and toString reads the fields at call time, so
 * the record should be fully set before it is turned into text. Each key comes from AKey, as its
 * alias when isUsedAlais() is true and as its name otherwise, and the CommonInfo members are
 * written first.
 */
package com.quavivik.bisdk.model.reporter;

import android.text.TextUtils;

import com.quavivik.bisdk.analytics.IReportInfo;
import com.quavivik.bisdk.model.AliasUseable;
import com.quavivik.bisdk.model.keys.AKey;

public class ActivityInfo extends AliasUseable implements IReportInfo {

    /**
     * Set once by the constructor; toString calls its toString without a check, so a null here
     * makes toString throw a NullPointerException.
     */
    private final CommonInfo commonInfo;
    private String sessionId;
    private String startMillis;
    private String endMillis;
    private String activities;
    /**
     * Written inside quotes as decimal text, so 3000 becomes "3000"; left unset it is sent as "0".
     */
    private long duration;
    /**
     * Inserted raw rather than quoted, so it must already be JSON text; null or empty is sent as
     * {}.
     */
    private String extJson;

    public ActivityInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The common text goes right after the opening brace and is followed by a comma, so it has
        // to be a bare list of members for the whole string to parse. Every member but the last
        // ends with a comma and space, and the extra JSON closes the object with no separator, so
        // a new member belongs ahead of it. With sessionId s1, duration 3000 and no extra JSON,
        // the values read "s1", …, "3000", then {}}.
        stringBuilder.append("{")
                .append(commonInfo.toString())
                .append(",")
                .append("\"")
                .append(isUsedAlais() ? AKey.SESSION_ID.getAlias() : AKey.SESSION_ID.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getSessionId()) ? "" : getSessionId()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? AKey.START_MILLIS.getAlias() : AKey.START_MILLIS.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getStartMillis()) ? "" : getStartMillis()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? AKey.END_MILLIS.getAlias() : AKey.END_MILLIS.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getEndMillis()) ? "" : getEndMillis()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? AKey.ACTIVITIES.getAlias() : AKey.ACTIVITIES.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getActivities()) ? "" : getActivities()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? AKey.DURATION.getAlias() : AKey.DURATION.getName())
                .append("\":")
                .append("\"")
                .append(getDuration())
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? AKey.EXT_JSON.getAlias() : AKey.EXT_JSON.getName())
                .append("\":")
                .append((TextUtils.isEmpty(getExtJson()) ? "{}" : getExtJson()))
                .append("}");
        return stringBuilder.toString();
    }


    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getStartMillis() {
        return startMillis;
    }

    public void setStartMillis(String startMillis) {
        this.startMillis = startMillis;
    }

    public String getEndMillis() {
        return endMillis;
    }

    public void setEndMillis(String endMillis) {
        this.endMillis = endMillis;
    }

    public String getActivities() {
        return activities;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

}
