/*
 * Keeps key-value settings for the whole app in one private SharedPreferences file behind a lazily
 * created singleton. Each get returns the caller's default when the key is absent. Each put and
 * remove commits through apply.
 */
package com.quavivik.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的封装，全应用共用一个文件
 */
public class PreferenceHelper {

    private static final String PREFERENCE_NAME = "hj_common_preference";

    private static PreferenceHelper sInstance;

    private final SharedPreferences mPreferences;

    private PreferenceHelper(Context context) {
        // The application context stops the singleton from holding whatever Activity was passed
        // in.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first callers cannot create two instances; the context passed on later
     * calls is ignored.
     */
    public static synchronized PreferenceHelper instance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferenceHelper(context);
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
