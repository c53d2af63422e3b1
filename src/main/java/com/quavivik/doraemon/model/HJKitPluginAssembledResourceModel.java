/*
 * Plain mutable holder for a plugin's name, version and path, filled through setters by whatever
 * assembles the plugin resource.
 */
package com.quavivik.doraemon.model;

/**
 * 可以使用的插件：名称、版本和文件路径
 */
public class HJKitPluginAssembledResourceModel extends BaseAssembledResourceModel {

    private String mName;
    private String mVersion;
    private String mPath;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    /**
     * 以 "assets://" 开头时在应用的 assets 中，否则为下载到本地的文件；没有可用版本时为空串
     */
    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }
}
