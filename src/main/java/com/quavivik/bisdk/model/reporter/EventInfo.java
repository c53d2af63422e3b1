/*
 * Holds one analytics event record and renders it as a JSON object string for reporting. Callers
 * construct it around a CommonInfo, fill it through the setters and call toString, which reads the
 * fields at call time. Keys come from EventKey, as aliases when isUsedAlais() is true and as names
 * otherwise, and the CommonInfo members come first.
 */
package com.quavivik.bisdk.model.reporter;

import android.text.TextUtils;

import com.quavivik.bisdk.analytics.IReportInfo;
import com.quavivik.bisdk.model.AliasUseable;
import com.quavivik.bisdk.model.keys.EventKey;

public class EventInfo extends AliasUseable implements IReportInfo {

    /**
     * Set once by the constructor; toString calls its toString, so a null here makes toString
     * throw a NullPointerException.
     */
    private final CommonInfo commonInfo;
    /**
     * eventType, eventId and acc are appended without the empty check the other strings get, so a
     * null one is written as the quoted text "null", and only an empty one as "".
     */
    private String eventType;
    private String eventId;
    /**
     * This and extJson are inserted raw as JSON values with a {} fallback for null or empty, so
     * they must already be JSON text; the other strings are quoted.
     */
    private String eventJson;
    private String label;
    private String activity;
    private String acc;
    private String sessionId;
    private String extJson;

    public EventInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The common text sits between the opening brace and a comma, so it has to be a bare
        // member list for the whole to parse. Every member except the closing extra JSON ends with
        // a comma and space, so a new member belongs before it. With event type click, id 7 and
        // nothing else set, the values read "click", "7", {}, "", "", "null", "", then {}}.
        stringBuilder.append("{")
                .append(commonInfo.toString())
                .append(",")
                .append("\"")
                .append(isUsedAlais() ? EventKey.EVENT_TYPE.getAlias() : EventKey.EVENT_TYPE.getName())
                .append("\":")
                .append("\"")
                .append(getEventType())
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? EventKey.EVENT_ID.getAlias() : EventKey.EVENT_ID.getName())
                .append("\":")
                .append("\"")
                .append(getEventId())
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? EventKey.EVENT_JSON.getAlias() : EventKey.EVENT_JSON.getName())
                .append("\":")
                .append((TextUtils.isEmpty(getEventJson()) ? "{}" : getEventJson()))
                .append(", ")
                .append("\"")
                .append(isUsedAlais() ? EventKey.LABEL.getAlias() : EventKey.LABEL.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getLabel()) ? "" : getLabel()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? EventKey.ACTIVITY.getAlias() : EventKey.ACTIVITY.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getActivity()) ? "" : getActivity()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? EventKey.ACC.getAlias() : EventKey.ACC.getName())
                .append("\":")
                .append("\"")
                .append(getAcc())
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? EventKey.SESSION_ID.getAlias() : EventKey.SESSION_ID.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getSessionId()) ? "" : getSessionId()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? EventKey.EXT_JSON.getAlias() : EventKey.EXT_JSON.getName())
                .append("\":")
                .append((TextUtils.isEmpty(getExtJson()) ? "{}" : getExtJson()))
                .append("}");
        return stringBuilder.toString();
    }

    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventJson() {
        return eventJson;
    }

    public void setEventJson(String eventJson) {
        this.eventJson = eventJson;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }
}
