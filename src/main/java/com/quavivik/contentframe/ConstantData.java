/*
 * Holds app-wide constants and mutable static state: fragment type names with matching numeric
 * indices, service endpoints, intent extra keys and manifest metadata keys. It also keeps shared
 * fields such as the current article and a bitmap map. None of this is per instance, so any
 * component that writes a non-final field changes it for the whole process.
 */
package com.quavivik.contentframe;

import com.quavivik.contentframe.module.Article;

import java.util.HashMap;

public final class ConstantData {
    public static final String PACKAGE_NAME_WORDGAME = "";

    public static String OLD_RESOURCE_PATH_NAME = "OLD_RESOURCE_PATH_VALUE";
    public static String DOWNLOAD_AUTHORITY = "com.quavivik.contentframe";
    public static String APP_UPDATE_NAME = "APP_UPDATE_NAME_VALUE";
    public static int audioNum = 0;
    public static boolean IS_TOPIC_INTACT = true;

    /**
     * Each type name pairs with the index constant below it in the same order, e.g. "text" with 1
     * and "lrc" with 6.
     */
    public static String FRAGMENT_TYPE_TEXT = "text";
    public static String FRAGMENT_TYPE_BILINGUAL = "bilingual";
    public static String FRAGMENT_TYPE_HTML = "html";
    public static String FRAGMENT_TYPE_EXAM = "exam";//测试
    public static String FRAGMENT_TYPE_FILE = "file";
    public static String FRAGMENT_TYPE_LRC = "lrc";
    public static int FIRSTMP3 = 0;

    public final static int FRAGMENT_TYPE_TEXT_INDEX = 1;
    public final static int FRAGMENT_TYPE_BILINGUAL_INDEX = 2;
    public final static int FRAGMENT_TYPE_HTML_INDEX = 3;
    public final static int FRAGMENT_TYPE_EXAM_INDEX = 4;
    public final static int FRAGMENT_TYPE_FILE_INDEX = 5;
    public final static int FRAGMENT_TYPE_LRC_INDEX = 6;

    /**
     * Static, so it holds one article for the whole process until something reassigns it.
     */
    public static Article currentArticle;

    public static String APP_REGISTER_SOURCE = "APP_REGISTER_SOURCE_VALUE";

    public static String SOURCE = "";
    public static HashMap bitmapMap = new HashMap();

    public static String bookResourcePath;
    /**
     * Built once at class initialization from SOURCE, which is empty at that point; assigning
     * SOURCE later does not change this string.
     */
    public static String REGISTER_URL = "http://pass.provider.example/signup/mobile/register.aspx?source=" + SOURCE;
    public static final String VERIFY_ACCOUNT_URL = "http://pass.provider.example/signup/api/login.aspx";
    public static String BIND_URL = "http://app.provider.example/outapp/binds/bind/mobile.aspx";
    public static final String ISBIND_URL = "http://app.provider.example/outapp/handle/mobile.ashx";
    public static final String PASSWORD = "PASSWORD_PLACEHOLDER";
    public static final String APPTYPE = "999";
    public static final String STATISTIC_URL = "http://bulo.provider.example/app/api/client_Utility.ashx?";

    //Intent key
    public interface IntentKey{
        public static final String DATA_BOOK_NAME = "intent_data_book_name";
        public static final String DATA_SHELF = "intent_data_shelf";
        public static final String TOPIC_ID = "topicId";
        public static final String TOPIC_ID_FIRST= "firstTopicId";
        public static final String TOP_PIC_SIZE = "topicSize";
        public static final String BOOK_ID = "bookId";
    }
    /**
     * Names of entries read from the manifest's metadata.
     */
    public interface ManifestKey{
        public static final String HJ_BBS_UA = "HJ_BBS_UA";
        public static final String HJ_BBS_URL = "HJ_BBS_URL";
    }
}
