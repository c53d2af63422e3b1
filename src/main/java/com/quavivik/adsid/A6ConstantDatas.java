/*
 * Holds four string key names for ad IDs, one for each ad slot that the inline comments label.
 */
package com.quavivik.adsid;

/**
 * 页面常量数据
 */
public interface A6ConstantDatas {

    //KEY开始
    public final static String MANIFEST_NAME_SMALLBULB_ID = "SMALLBULB_ID"; //小灯泡广告ID
    public final static String MANIFEST_NAME_BANNER_ID = "BANNER_ID"; //大banner广告ID
    public final static String MANIFEST_NAME_INNERPAGE_ID = "INNERPAGE_ID";//内页广告ID
    public final static String MANIFEST_NAME_SPLASH_ID = "SPLASH_ID"; //闪屏A6ID
    //KEY结尾
}
