/*
 * Keeps WebBrowserOptions by string key in one lazily created, process-wide instance, so options
 * stored under a key can be fetched elsewhere and later dropped with release.
 */
package com.quavivik.browser.manager;

import com.quavivik.browser.WebBrowserOptions;

import java.util.HashMap;

public class InstanceManager {

    /**
     * A plain HashMap with no locking; putting an existing key replaces its options.
     */
    private HashMap<String, WebBrowserOptions> mHashMap = new HashMap<>();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static InstanceManager sInstance;

    private InstanceManager() {

    }

    public static InstanceManager getInstance() {
        if (sInstance == null) {
            synchronized (InstanceManager.class) {
                if (sInstance == null) {
                    sInstance = new InstanceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 儲存option對象實例
     */
    public void put(String key, WebBrowserOptions options) {
        if (mHashMap == null) {
            mHashMap = new HashMap<String, WebBrowserOptions>();
        }
        mHashMap.put(key, options);
    }

    /**
     * 獲取option對象實例
     */
    public WebBrowserOptions get(String key) {
        // Null is returned both for an unknown key and for a key stored with null options.
        WebBrowserOptions options = null;
        if (mHashMap != null) {
            options = mHashMap.get(key);
        }
        return options;
    }

    /**
     * 釋放單個實例
     */
    public void release(String key) {
        if (mHashMap != null) {
            mHashMap.remove(key);
        }
    }
}
