/*
 * Data object for a JSON reply read with Gson, holding a numeric status and a list of components
 * taken from the data key.
 */
package com.quavivik.contentframe.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推广信息 实体
 *
 */
public class NormandyGeneralize implements Serializable{

    /**
     * 状态
     */
    private int status;

    /**
     * The Java name differs from the JSON key, so this annotation maps data onto components.
     */
    @SerializedName("data")
    private ArrayList<NormandyGeneralizeComponent> components;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<NormandyGeneralizeComponent> getComponents() {
        return components;
    }

    public void setComponents(ArrayList<NormandyGeneralizeComponent> components) {
        this.components = components;
    }

    @Override
    public String toString() {
        // Only status is printed; the components are left out.
        return  "status:" + status;
    }
}
