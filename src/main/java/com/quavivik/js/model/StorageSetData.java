/*
 * Holds one key and value pair for a storage write, both filled by Gson from "key" and "value".
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class StorageSetData implements BaseJSModelData {

    @SerializedName("key")
    private String mKey;

    /**
     * Typed as Object, so Gson picks the runtime type itself; a JSON number such as 3 arrives as
     * Double 3.0.
     */
    @SerializedName("value")
    private Object mValue;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        this.mValue = value;
    }
}
