/*
 * Gson model of an offline package's config file, which the hybrid handler reads to locate the
 * package's entry page.
 */
package com.quavivik.doraemon.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 离线包的配置（包内的 mmpconfig.json）
 */
public class HJKitHybridPackageConfig implements Serializable {

    /**
     * 主页面在包内的相对路径
     */
    @SerializedName("main_page")
    private String mMainPage;

    /**
     * Null when the JSON has no main_page key.
     */
    public String getMainPage() {
        return mMainPage;
    }
}
