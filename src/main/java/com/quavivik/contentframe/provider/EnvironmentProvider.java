/*
 * Static helpers for the app's external-storage layout and a first-launch flag. getResourceCache
 * joins the root path, the shelf name from UserPreference and a book name.
 */
package com.quavivik.contentframe.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.quavivik.contentframe.util.UserPreference;

import java.io.File;

/**
 * 应用在 SD 卡上的目录：PROJECT_ROOT_PATH 为 "<SD 卡>/HJAPP/"，书籍解压在 "<书架名>/res/<书名>/" 下
 */
public class EnvironmentProvider {

    public static String PROJECT_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/HJAPP/";

    /**
     * @param cacheName 应用资源目录名（包名最后一段）；书籍目录按书架存放，不再用它
     */
    public static void initCachePath(String cacheName) {
        PROJECT_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/HJAPP/";
        // Creates the root directory along with any missing parents.
        new File(PROJECT_ROOT_PATH).mkdirs();
    }

    /**
     * 是否首次启动应用，首次调用后记下
     */
    public static boolean isFirstStart(Context context) {
        SharedPreferences sp = context.getSharedPreferences("cf_environment", Context.MODE_PRIVATE);
        // Defaults to true when the key is absent, so after install only the first call returns
        // true; commit writes synchronously.
        boolean first = sp.getBoolean("first_start", true);
        if (first) {
            sp.edit().putBoolean("first_start", false).commit();
        }
        return first;
    }

    /**
     * 一本书解压后的目录（以 "/" 结尾），课文文件的相对路径接在其后
     *
     * @param type     资源类型（听力课文等），目录按书存放，不再区分
     * @param bookName 书名
     */
    public static String getResourceCache(Context context, String type, String bookName) {
        // Example: for book name Book1 the result is PROJECT_ROOT_PATH, then the shelf name, then
        // /res/Book1/; context and type do not change it.
        return PROJECT_ROOT_PATH + UserPreference.VALUE_BOOKS_NAME + "/res/" + bookName + "/";
    }

    public static boolean isSdCardWrittenable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
