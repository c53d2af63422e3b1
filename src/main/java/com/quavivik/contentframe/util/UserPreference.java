/*
 * Keeps user settings as public static fields that the rest of the app reads and writes directly.
 * loadPreference copies all eight from a private SharedPreferences file, and savePreference writes
 * all eight back. Changes to the fields persist only when savePreference runs. Until
 * loadPreference has run, readers see the initialiser defaults.
 */
package com.quavivik.contentframe.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户配置：书架信息与阅读、播放设置，存于 SharedPreferences
 */
public class UserPreference {
    /**
     * File name shared by load and save; changing it would leave values already saved unread.
     */
    private static final String PREFERENCE_NAME = "cf_user_preference";

    /** 是否首次打开应用 **/
    public static boolean VALUE_APP_FIRST_OPEN = true;
    /** 是否显示封面（启动时在后台初始化书架） **/
    public static boolean VALUE_IS_SHOWING_COVER_TYPE = true;
    /** 书架名称 **/
    public static String VALUE_BOOKS_NAME = "";
    /** 书籍语言 **/
    public static String VALUE_BOOK_LANGUAGE = "";
    /** 书架类型：1 每页六本，2 每页四本 **/
    public static int VALUE_BOOK_PAGE_TYPE = 1;
    /** 播放模式：0 单课播放，1 顺序播放，2 单课循环 **/
    public static int VALUE_SETTING_PLAY_MODE = 0;
    /** 正文字号 **/
    public static int VALUE_SETTING_TEXTSIZE = 18;
    /** 正文行距 **/
    public static int VALUE_SETTING_SPACING = 7;

    public static void loadPreference(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Each default here matches its field initialiser, so a fresh install reads the same
        // values whether or not loadPreference has run.
        VALUE_APP_FIRST_OPEN = sp.getBoolean("app_first_open", true);
        VALUE_IS_SHOWING_COVER_TYPE = sp.getBoolean("is_showing_cover_type", true);
        VALUE_BOOKS_NAME = sp.getString("books_name", "");
        VALUE_BOOK_LANGUAGE = sp.getString("book_language", "");
        VALUE_BOOK_PAGE_TYPE = sp.getInt("book_page_type", 1);
        VALUE_SETTING_PLAY_MODE = sp.getInt("setting_play_mode", 0);
        VALUE_SETTING_TEXTSIZE = sp.getInt("setting_textsize", 18);
        VALUE_SETTING_SPACING = sp.getInt("setting_spacing", 7);
    }

    public static void savePreference(Context context) {
        // All keys go into one edit, and commit writes synchronously, so the stored values change
        // together before this method returns.
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("app_first_open", VALUE_APP_FIRST_OPEN)
                .putBoolean("is_showing_cover_type", VALUE_IS_SHOWING_COVER_TYPE)
                .putString("books_name", VALUE_BOOKS_NAME)
                .putString("book_language", VALUE_BOOK_LANGUAGE)
                .putInt("book_page_type", VALUE_BOOK_PAGE_TYPE)
                .putInt("setting_play_mode", VALUE_SETTING_PLAY_MODE)
                .putInt("setting_textsize", VALUE_SETTING_TEXTSIZE)
                .putInt("setting_spacing", VALUE_SETTING_SPACING)
                .commit();
    }
}
