/*
 * Reads and writes rows of the message table through DatabaseHelper, converting between Message
 * objects and SQL rows. Write methods taking a Message swallow every exception and report only
 * true or false. Most methods open the database and close it again after one statement. Rows are
 * read back by column position, so the column order in CREATE_MSG_TABLE and getListFromCursor must
 * stay in step.
 */
package com.quavivik.msgbox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.msgbox.domain.Message;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class MessageDataBase {

    private final DatabaseHelper dbHelper;

    public MessageDataBase(Context context) {
        this.dbHelper = new DatabaseHelper(context);
    }

    public DatabaseHelper getDbHelper() {
        return this.dbHelper;
    }

    /**
     * Returns false for null data or any failure, for example a null create time. A null expiry is
     * stored as the empty string, which the unexpired filter treats as never expiring.
     */
    public boolean insert(Message data) {
        boolean success = false;
        if (data != null) {
            try {
                String sql = "insert into " + DatabaseHelper.MSG_TABLE_NAME
                        + " (type_id, user_id, msg_id, title, description, scheme, image_url, content, create_time, expired_time, is_read, is_delete)"
                        + "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                String expiredDateTime;
                if (data.getExpiredTime() == null) {
                    expiredDateTime = "";
                } else {
                    expiredDateTime = data.getExpiredTime().toString();
                }
                SQLiteDatabase sqlite = this.dbHelper.getWritableDatabase();
                // Binds every value as text in the order of the column list; booleans become 1 or
                // 0.
                sqlite.execSQL(sql, new String[] { data.getTypeId() + "", data.getUserId() + "",
                        data.getMsgId() + "", data.getTitle(), data.getDescription(), data.getScheme(),
                        data.getImageUrl(), data.getContent(), data.getCreateTime().toString(),
                        expiredDateTime, data.isRead() ? "1" : "0", data.isDelete() ? "1" : "0" });
                sqlite.close();
                success = true;
            } catch (Exception e) {
            }
        }
        return success;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 on failure; the database is left
     * open.
     */
    public long insert(ContentValues values) {
        assert (values != null);
        SQLiteDatabase sqlite = this.dbHelper.getWritableDatabase();
        return sqlite.insert(DatabaseHelper.MSG_TABLE_NAME, null, values);
    }

    public boolean save(Message data) {
        boolean success = false;
        if (data != null) {
            // An id of 0 means the row has no _id yet, so a plain insert lets SQLite assign one.
            // Otherwise replace into removes any row with the same _id and writes this one in its
            // place.
            if (data.getId() == 0) {
                success = insert(data);
            } else {
                try {
                    String sql = "replace into " + DatabaseHelper.MSG_TABLE_NAME
                            + " (_id, type_id, user_id, msg_id, title, description, scheme, image_url, content, create_time, expired_time, is_read, is_delete)"
                            + " values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    String expiredDateTime;
                    if (data.getExpiredTime() == null) {
                        expiredDateTime = "";
                    } else {
                        expiredDateTime = data.getExpiredTime().toString();
                    }
                    SQLiteDatabase sqlite = this.dbHelper.getWritableDatabase();
                    sqlite.execSQL(sql, new String[] { data.getId() + "", data.getTypeId() + "",
                            data.getUserId() + "", data.getMsgId() + "", data.getTitle(),
                            data.getDescription(), data.getScheme(), data.getImageUrl(), data.getContent(),
                            data.getCreateTime().toString(), expiredDateTime, data.isRead() ? "1" : "0",
                            data.isDelete() ? "1" : "0" });
                    sqlite.close();
                    success = true;
                } catch (Exception e) {
                }
            }
        }
        return success;
    }

    public void delete(int id) {
        SQLiteDatabase sqlite = this.dbHelper.getWritableDatabase();
        String sql = "delete from " + DatabaseHelper.MSG_TABLE_NAME + " where _id=?";
        // Deletes by _id whatever the row's user or deleted flag.
        sqlite.execSQL(sql, new Integer[] { id });
        sqlite.close();
    }

    /**
     * Overwrites every column of the row whose _id equals data.getId(). It returns true even when
     * no row matches, since execSQL reports no row count, and false only on null data or an
     * exception.
     */
    public boolean update(Message data) {
        boolean success = false;
        if (data != null) {
            try {
                SQLiteDatabase sqlite = this.dbHelper.getWritableDatabase();
                String sql = "update " + DatabaseHelper.MSG_TABLE_NAME
                        + " set type_id=?, user_id=?, msg_id=?, title=?, description=?, scheme=?, image_url=?, content=?, create_time=?, expired_time=?, is_read=?, is_delete=?"
                        + " where _id=?";
                String expiredDateTime;
                if (data.getExpiredTime() == null) {
                    expiredDateTime = "";
                } else {
                    expiredDateTime = data.getExpiredTime().toString();
                }
                sqlite.execSQL(sql, new String[] { data.getTypeId() + "", data.getUserId() + "",
                        data.getMsgId() + "", data.getTitle(), data.getDescription(), data.getScheme(),
                        data.getImageUrl(), data.getContent(), data.getCreateTime().toString(),
                        expiredDateTime, data.isRead() ? "1" : "0", data.isDelete() ? "1" : "0",
                        data.getId() + "" });
                sqlite.close();
                success = true;
            } catch (Exception e) {
            }
        }
        return success;
    }

    /**
     * set must be a complete clause starting with set, such as set is_read=1, optionally followed
     * by a where clause; it is appended to the statement unchanged.
     */
    public void update(String set) {
        SQLiteDatabase sqlite = this.dbHelper.getWritableDatabase();
        sqlite.execSQL("update " + DatabaseHelper.MSG_TABLE_NAME + " " + set);
        sqlite.close();
    }

    /**
     * where is appended after select * from the table, so it must start with where or be empty, as
     * in where _id=5.
     */
    public List<Message> query(String where) {
        SQLiteDatabase sqlite = this.dbHelper.getReadableDatabase();
        Cursor cursor = sqlite.rawQuery("select * from " + DatabaseHelper.MSG_TABLE_NAME + " " + where, null);
        List<Message> datas = getListFromCursor(cursor);
        if (!cursor.isClosed()) {
            cursor.close();
        }
        sqlite.close();
        return datas;
    }

    private List<Message> getListFromCursor(Cursor cursor) {
        List<Message> datas = new ArrayList<Message>();
        // Maps each row to a Message by column index; an empty cursor gives an empty list.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Message msg = new Message(cursor.getInt(2), cursor.getString(4));
            msg.setId(cursor.getInt(0));
            msg.setTypeId(cursor.getInt(1));
            msg.setMsgId(cursor.getInt(3));
            msg.setDescription(cursor.getString(5));
            msg.setScheme(cursor.getString(6));
            msg.setImageUrl(cursor.getString(7));
            msg.setContent(cursor.getString(8));
            try {
                // A create_time that Timestamp.valueOf cannot parse falls back to the current
                // time.
                msg.setCreateTime(Timestamp.valueOf(cursor.getString(9)));
            } catch (Exception e) {
                msg.setCreateTime(new Timestamp(System.currentTimeMillis()));
            }
            try {
                // The empty string stored for a missing expiry makes Timestamp.valueOf throw, so
                // that value comes back as null.
                msg.setExpiredTime(Timestamp.valueOf(cursor.getString(10)));
            } catch (Exception e) {
                msg.setExpiredTime(null);
            }
            msg.setRead(cursor.getInt(11) != 0);
            msg.setDelete(cursor.getInt(12) != 0);
            datas.add(msg);
        }
        return datas;
    }

    /**
     * Returns an open Cursor on an open database; the caller closes the cursor.
     */
    public Cursor query(String sql, String[] selectionArgs) {
        SQLiteDatabase sqlite = this.dbHelper.getReadableDatabase();
        return sqlite.rawQuery(sql, selectionArgs);
    }

    /**
     * Deletes every row, then inserts each message in list order. A null list leaves the table
     * untouched, and a failed insert is skipped without stopping the others.
     */
    public void reset(List<Message> datas) {
        if (datas != null) {
            SQLiteDatabase sqlite = this.dbHelper.getWritableDatabase();
            sqlite.execSQL("delete from " + DatabaseHelper.MSG_TABLE_NAME);
            for (Message data : datas) {
                insert(data);
            }
            sqlite.close();
        }
    }

    /**
     * Closes the database the helper holds open.
     */
    public void destroy() {
        this.dbHelper.close();
    }
}
