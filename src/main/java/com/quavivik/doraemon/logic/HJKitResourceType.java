/*
 * Lists the four resource kinds, each with a lowercase name and an integer code from 0 to 3;
 * toString returns the name, which handlers use as a directory segment.
 */
package com.quavivik.doraemon.logic;

public enum  HJKitResourceType {
    HYBRID("hybrid",0), CONFIG("config",1), PATCH("patch",2), PLUGIN("plugin",3);
    private int mCode = 0;
    private String mName;

    HJKitResourceType (String name,int code){
        this.mName=name;
        this.mCode=code;
    }

    public int getCode() {
        return mCode;
    }

    public String getName() {
        return  mName;
    }

    /**
     * Changing the name mutates the shared enum constant, so every later toString and every path
     * built from it changes for all users.
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Returns a fixed name for each constant, independent of setName.
     */
    public static String from(HJKitResourceType hjKitResourceType) {
        String name="";
        switch (hjKitResourceType) {
            case HYBRID: name="hybrid";break;
            case CONFIG: name="config";break;
            case PATCH: name="patch";break;
            case PLUGIN: name="plugin";break;
            default: name="hybrid";break;
        }
        return name;
    }

    /**
     * Codes outside 0 to 3 fall back to HYBRID, e.g. valueOf(7) returns HYBRID.
     */
    public static HJKitResourceType valueOf(int code){
        HJKitResourceType hjKitResourceType;
        switch (code) {
            case 0: hjKitResourceType= HYBRID;break;
            case 1:hjKitResourceType = CONFIG;break;
            case 2:hjKitResourceType = PATCH;break;
            case 3: hjKitResourceType=PLUGIN;break;
            default:hjKitResourceType=HYBRID;break;
        }
        return hjKitResourceType;
    }

    @Override
    public String toString() {
        return getName();
    }
}
