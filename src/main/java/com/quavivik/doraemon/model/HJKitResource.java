/*
 * Mutable description of one offline resource: its server name, type, current version and an
 * optional folder-name override. The folder name falls back to the lowercased server name, so a
 * resource needs only an original name to get a storage folder.
 */
package com.quavivik.doraemon.model;

import com.quavivik.doraemon.logic.HJKitResourceType;

import java.util.Locale;

/**
 * 一个离线资源（离线包、配置、补丁、插件）：名称、类型和当前版本
 */
public class HJKitResource {

    /**
     * Updated by handlers once a new version is in place; for example, the hybrid handler sets it
     * after a successful unzip.
     */
    private String mVersion;
    private HJKitResourceType mHJKitResourceType;
    private String mOriginalName;
    private String mFolderName;

    public HJKitResource() {
    }

    public HJKitResource(String version, HJKitResourceType type) {
        mVersion = version;
        mHJKitResourceType = type;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public HJKitResourceType getHJKitResourceType() {
        return mHJKitResourceType;
    }

    public void setHJKitResourceType(HJKitResourceType type) {
        mHJKitResourceType = type;
    }

    /**
     * 服务端使用的资源名称
     */
    public String getOriginalName() {
        return mOriginalName;
    }

    public void setOriginalName(String originalName) {
        mOriginalName = originalName;
    }

    public String getLowerCaseName() {
        // Locale.US keeps the result the same on devices whose default locale has its own case
        // rules, such as Turkish dotted I. A null name gives an empty string.
        return mOriginalName == null ? "" : mOriginalName.toLowerCase(Locale.US);
    }

    /**
     * 存放资源的目录名，默认为小写的资源名
     */
    public String getFolderName() {
        // Only null triggers the fallback; an explicit folder name, even an empty one, is used as
        // is. For example, original name MyPlugin with no folder set gives myplugin.
        return mFolderName != null ? mFolderName : getLowerCaseName();
    }

    public void setFolderName(String folderName) {
        mFolderName = folderName;
    }
}
