/*
 * Shared constants: settings option values, the app marker string, and the "url" and "time" keys.
 */
package com.quavivik.browser.constant;

public class HJWebBrowserConstants {

    public static final int ALWAYS_FINISH_ACTIVITIES_OPEN_VALUE = 1;

    public static final int DEFAULT_SETTINGS_OPTION_VALUE = 0;

    public static final String HJ_APP = "HJApp";
    
    public static final String URL = "url";
    
    public static final String TAG = "time";
}
