package com.quavivik.contentframe.ui;

import java.util.HashMap;

/**
 * Maps the first path item of a deep link to the activity class to launch. Keys are matched
 * case-sensitively and exactly.
 */
public class SchemeMap {

    public static final String PATH_MAIN_ACTIVITY = "main_activity";
    public static final String PATH_WEB = "web";
    
    /**
     * Static and unsynchronized. Entries added with putScheme stay for the life of the process.
     */
    private static final HashMap<String,Class<?>> sSchemeMaps;
    
    static{
        sSchemeMaps = new HashMap<String, Class<?>>();
        
        /**
         * map PATH_MAIN_ACTIVITY to the launcher activity
         */
        sSchemeMaps.put(PATH_MAIN_ACTIVITY, LoadingActivity.class);
        
    }
    
    /**
     * Returns null for unknown tags. SchemeActivity then skips that item.
     */
    public static Class<?> getScheme(String tag)
    {
        return sSchemeMaps.get(tag);
    }

    /**
     * put the new scheme into map
     * @param key which tag you want to jump
     * @param classz which activity you want to jump
     */
    public static void putScheme(String key, Class<?> classz)
    {
        // A repeated key replaces the earlier class.
        sSchemeMaps.put(key, classz);
    }
}
