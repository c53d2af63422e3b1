/*
 * Holds a single static map from name to resource that is shared by the whole process; put
 * replaces any earlier entry with the same name, and get returns null for a name never put.
 */
package com.quavivik.doraemon.logic;

import com.quavivik.doraemon.model.HJKitResource;

import java.util.HashMap;

public class HJKitResourceManager {

    public final static HashMap<String, HJKitResource> sHJKitResources = new HashMap<>();

    public static HJKitResource get(String key) {
        return sHJKitResources.get(key);
    }

    public static void put(String name, HJKitResource hjKitResource) {
        sHJKitResources.put(name, hjKitResource);
    }
}
