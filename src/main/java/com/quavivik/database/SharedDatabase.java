/*
 * Process-wide key-value store over one SharedPreferences file. configure creates the single
 * instance from the application context, instance returns it, and the typed put and get methods
 * read and write through it. Each put is its own edit finished with apply, so getters see the
 * value at once while the disk write happens in the background.
 */
package com.quavivik.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 共用的键值存储（推送、统计等），保存在一个 SharedPreferences 文件中。
 * 第一次 {@link #configure(Context, String)} 决定文件，之后的 configure 不再改变它。
 */
public class SharedDatabase {

    private static final String DEFAULT_NAME = "shared_database";

    private static SharedDatabase sInstance;

    private final SharedPreferences mPreferences;

    private SharedDatabase(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /**
     * @param name 文件名，null 时用默认名
     */
    public static synchronized void configure(Context context, String name) {
        if (sInstance == null) {
            // Using the application context means the singleton never holds on to an Activity.
            sInstance = new SharedDatabase(context.getApplicationContext()
                    .getSharedPreferences(name == null ? DEFAULT_NAME : name, Context.MODE_PRIVATE));
        }
    }

    /**
     * 未 configure 时抛出 IllegalStateException
     */
    public static SharedDatabase instance() {
        if (sInstance == null) {
            throw new IllegalStateException("SharedDatabase.configure must be called first");
        }
        return sInstance;
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Getters return the default when the key is missing; reading a key stored with another type
     * throws ClassCastException.
     */
    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }
}
