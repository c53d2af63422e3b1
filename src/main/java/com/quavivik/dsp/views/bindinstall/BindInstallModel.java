/*
 * Holds the package name, APK download URL and display text that BindInstallView parses from the
 * ad response and hands to the item view.
 */
package com.quavivik.dsp.views.bindinstall;

public class BindInstallModel {

    private String mPackageName;
    private String mApkUrl;
    private String mContent;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getApkUrl() {
        return mApkUrl;
    }

    public void setApkUrl(String apkUrl) {
        mApkUrl = apkUrl;
    }
}
