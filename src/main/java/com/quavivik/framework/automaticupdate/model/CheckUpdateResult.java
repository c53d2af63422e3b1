/*
 * Gson model of the update-check reply. It and VersionData are Serializable, which lets
 * VersionData travel as an intent extra.
 */
package com.quavivik.framework.automaticupdate.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 检测更新接口的返回：status 为 0 表示请求成功，data.has_update 表示有新版本
 */
public class CheckUpdateResult implements Serializable {

    @SerializedName("status")
    public int status;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public VersionData data;

    public boolean hasUpdate() {
        // An update counts only if status is 0, data is present, has_update is true and
        // download_url is non-null. For example, has_update true with a null URL gives false.
        return status == 0 && data != null && data.hasUpdate && data.downloadUrl != null;
    }

    public static class VersionData implements Serializable {
        @SerializedName("has_update")
        public boolean hasUpdate;

        @SerializedName("version_code")
        public int versionCode;

        @SerializedName("version_name")
        public String versionName;

        @SerializedName("download_url")
        public String downloadUrl;

        @SerializedName("description")
        public String description;

        @SerializedName("force_update")
        public boolean forceUpdate;
    }
}
