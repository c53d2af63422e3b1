/*
 * Request body for an update check: an action string plus a nested data object with app alias,
 * version code, SDK version, channel and user agent. The Gson SerializedName annotations set the
 * JSON key for each field. Builder creates one CheckUpdateParam and one ParamData up front, each
 * setter writes straight into them, and build attaches the data object. toString passes the whole
 * object to JSONUtils.
 */
package com.quavivik.framework.automaticupdate.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.common.util.JSONUtils;

import java.io.Serializable;

public class CheckUpdateParam implements Serializable {

    /**
     * Starts as an empty string, so action is non-null unless setAction is given null.
     */
    @SerializedName("action")
    public String action = "";

    @SerializedName("data")
    public ParamData data;

    @Override
    public String toString() {
        return JSONUtils.optToJsonString(this);
    }

    public static class Builder {
        private ParamData mParamData;
        private CheckUpdateParam mCheckUpdateParam;

        public Builder() {
            mCheckUpdateParam = new CheckUpdateParam();
            mParamData = new ParamData();
        }

        public Builder setAppAlias(String appAlias) {
            mParamData.appAlias = appAlias;
            return this;
        }

        public Builder setVersionCode(String versionCode) {
            mParamData.versionCode = versionCode;
            return this;
        }

        public Builder setSDKVersion(String sdkVersion) {
            mParamData.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setChannel(String channel) {
            mParamData.channel = channel;
            return this;
        }

        public Builder setUserAgent(String userAgent){
            mParamData.userAgent = userAgent;
            return this;
        }

        public Builder setAction(String action) {
            mCheckUpdateParam.action = action;
            return this;
        }

        /**
         * Returns the same instance on every call, so setter calls made after build still change
         * the object already returned. Data fields that were never set stay null.
         */
        public CheckUpdateParam build() {
            mCheckUpdateParam.data = mParamData;
            return mCheckUpdateParam;
        }
    }

    public static class ParamData implements Serializable {
        @SerializedName("app_name")
        public String appAlias;

        @SerializedName("version_code")
        public String versionCode;

        @SerializedName("sdk_version")
        public String sdkVersion;

        @SerializedName("channel")
        public String channel;

        @SerializedName("user_agent")
        public String userAgent;
    }
}
