/*
 * Lazily creates the SDK's single SQLite helper and hands out its writable database. The first
 * open of a new file runs onCreate, which passes table creation to BISdkTable.
 */
package com.quavivik.bisdk.database.sqlite.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivik.bisdk.analytics.creator.ReportInfoCreator;

/**
 * 统计SDK的数据库（bisdk_analytics.db），表由 {@link BISdkTable} 创建。
 * 使用前 ReportInfoCreator 必须已经 configure 过 Context。
 */
public class DataBase extends SQLiteOpenHelper {

    public static final String DB_NAME = "bisdk_analytics.db";
    /**
     * Raising this number makes SQLiteOpenHelper send existing databases to onUpgrade instead of
     * onCreate.
     */
    private static final int DB_VERSION = 1;

    private static DataBase sInstance;

    private DataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper. The Context is read from
     * ReportInfoCreator on that first call only.
     */
    public static synchronized SQLiteDatabase getSQLiteDatabase() {
        if (sInstance == null) {
            sInstance = new DataBase(ReportInfoCreator.instance().getContext());
        }
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BISdkTable.getsInstance().onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
