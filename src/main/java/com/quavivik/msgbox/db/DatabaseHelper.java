/*
 * Opens the SQLite database named by HJ_DATABASE_NAME at schema version 1 and creates only the
 * message table when the database is first made.
 */
package com.quavivik.msgbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String HJ_DATABASE_NAME = "msg_box_db";

    /**
     * Padded with spaces so it can be concatenated straight into SQL text.
     */
    public static final String MSG_TABLE_NAME = " HJ_MESSAGE_BOX ";

    public static final String MSG_TYPE_TABLE_NAME = " HJ_MESSAGE_TYPE ";

    /**
     * Column order here is the order MessageDataBase and MessageManager read by index, from 0 for
     * _id to 12 for is_delete.
     */
    public static final String CREATE_MSG_TABLE = " create table " + MSG_TABLE_NAME + " (_id integer primary key autoincrement not null, type_id integer, user_id integer, msg_id integer, title text not null, description text, scheme text, image_url text, content text, create_time datetime not null, expired_time datetime, is_read integer, is_delete integer)";

    /**
     * 消息类型表的建表语句，当前未创建该表
     */
    public static final String CREATE_MSG_TYPE_TABLE = "create table " + MSG_TYPE_TABLE_NAME + " (_id integer primary key autoincrement not null, type_id integer, user_id integer, type_name text not null, icon_url text, has_new integer";

    public DatabaseHelper(Context context) {
        super(context, HJ_DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_MSG_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
