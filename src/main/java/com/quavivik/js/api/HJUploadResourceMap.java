/*
 * Static shared map from a key to a local file path. getPath returns null for an unknown key, and
 * an empty string only when the map itself is null.
 */
package com.quavivik.js.api;

import java.util.HashMap;

/**
 * 资源的map,key对应本地的资源路径.
 */
public class HJUploadResourceMap {
    private static HashMap<String, String> sResourceMaps = new HashMap<>();

    public static void putData(String key, String path) {
        if (sResourceMaps == null) {
            sResourceMaps = new HashMap<>();
        }
        sResourceMaps.put(key, path);
    }

    public static String getPath(String key) {
        return sResourceMaps != null ? sResourceMaps.get(key) : "";
    }
}
