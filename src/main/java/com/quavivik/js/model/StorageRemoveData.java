/*
 * Gson-mapped key of a storage remove call; mKey stays null when the JSON omits "key".
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * storage 的键参数
 */
public class StorageRemoveData implements BaseJSModelData {

    @SerializedName("key")
    private String mKey;

    public String getKey() {
        return mKey;
    }
}
