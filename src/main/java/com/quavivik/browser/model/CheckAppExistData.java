/*
 * Carries the package name a page asks about when checking whether an app is installed, filled by
 * Gson from the "packageName" key.
 */
package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class CheckAppExistData implements BaseJSModelData {

    public CheckAppExistData() {

    }

    @SerializedName("packageName")
    private String mPackageName;

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }
}
