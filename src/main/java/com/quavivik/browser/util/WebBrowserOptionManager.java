/*
 * Provides one lazily created, process-wide instance that holds a String-keyed map of D values.
 */
package com.quavivik.browser.util;

import java.util.HashMap;

public class WebBrowserOptionManager<D> {

    private volatile static WebBrowserOptionManager sInstance;

    private HashMap<String, D> mHashMap;

    private WebBrowserOptionManager () {
        mHashMap = new HashMap<String, D>();
    }

    /**
     * The unlocked check skips synchronisation once the instance exists, the locked recheck stops
     * two threads from both constructing one, and volatile makes the finished object visible to
     * other threads.
     */
    public static WebBrowserOptionManager getInstance() {
        if (sInstance == null) {
            synchronized (WebBrowserOptionManager.class) {
                if (sInstance == null) {
                    sInstance = new WebBrowserOptionManager();
                }
            }
        }

        return sInstance;
    }

    public void putData(D d) {
    }
}
