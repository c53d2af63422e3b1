/*
 * Keeps a journal queue in one SQLite table: entries go in as not-uploaded rows, readers fetch the
 * newest not-uploaded rows, callers flip their status after upload, and pruning methods trim
 * uploaded, oldest or expired rows. Callers get one shared instance from instance(), so they share
 * one database handle and one read-write lock. Each query takes the read lock, so reads may
 * overlap, while each insert, update and delete takes the write lock and runs alone. Cursors are
 * passed to DSPJournalDBData, which turns rows into objects and closes the cursor.
 */
package com.quavivik.dsp.journal.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivik.common.util.NumberUtils;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.restvolley.GsonUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DSPDataBaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "quavivik:DSPDataBaseHelper";
    /**
     * Created lazily by instance(); the Context passed on the first call is the one the helper
     * keeps, and later contexts are ignored.
     */
    private static DSPDataBaseHelper instance;

    public static final String DB_NAME = "dsp_journal.db";
    public static final int    DB_VERSION = 1;

    public static final String DB_TABLE_NAME  = "journal_content";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_STATUS = "_status";
    public static final String COLUMN_MIME_TYPE = "_mime_type";
    public static final String COLUMN_CONTENT = "_content";
    public static final String COLUMN_CREATE_TIME = "_create_time";
    public static final String COLUMN_LAST_MODIFIED = "_last_modified";

    /**
     * Projection used by both queries; DSPJournalDBData looks columns up by these names, so every
     * query it reads must include them.
     */
    public static final String[] ALL_COLUMNS = {
            COLUMN_ID,
            COLUMN_STATUS,
            COLUMN_MIME_TYPE,
            COLUMN_CONTENT,
            COLUMN_CREATE_TIME,
            COLUMN_LAST_MODIFIED
    };

    public static final List<String> mInsertFails = new LinkedList<String>();

    /**
     * One lock per helper; because callers go through the single instance, it orders all access to
     * the table.
     */
    private ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    private Lock mReadLock = mLock.readLock();
    private Lock mWriteLock = mLock.writeLock();

    private DSPDataBaseHelper(Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Double-checked creation: the outer test skips the monitor once the instance exists, and the
     * inner test stops two threads that both saw null from each building a helper.
     */
    public static DSPDataBaseHelper instance(Context context){
        if (instance == null){
            synchronized (DSPDataBaseHelper.class){
                if (instance == null){
                    instance = new DSPDataBaseHelper(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Drops any leftover table first, so creation always starts from an empty table of this
        // shape.
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_NAME + ";");

        StringBuilder createSql = new StringBuilder();

        // AUTOINCREMENT makes _id grow with insertion order, which the newest-first queries and
        // the lowest-id delete rely on; _last_modified is 0 when an insert leaves it unset.
        createSql.append("CREATE TABLE ")
                .append(DB_TABLE_NAME)
                .append("(")
                .append(COLUMN_ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(COLUMN_STATUS)
                .append(" INTEGER, ")
                .append(COLUMN_MIME_TYPE)
                .append(" VARCHAR(255), ")
                .append(COLUMN_CONTENT)
                .append(" TEXT, ")
                .append(COLUMN_CREATE_TIME)
                .append(" TEXT, ")
                .append(COLUMN_LAST_MODIFIED)
                .append(" INTEGER DEFAULT 0);");

        db.execSQL(createSql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns up to limit not-uploaded rows as a list, newest id first; for a limit of 0 or less
     * it returns null without touching the database. Example: with not-uploaded ids 3, 5 and 8 and
     * a limit of 2, the list holds 8, then 5.
     */
    public CopyOnWriteArrayList<DSPJournalDBData> queryLatestNoUploadArrayWithLimit(int limit){
        CopyOnWriteArrayList<DSPJournalDBData> result = null;

        if (limit > 0){
            try{
                mReadLock.lock();

                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.query(DB_TABLE_NAME,
                        ALL_COLUMNS,
                        COLUMN_STATUS+"=?",
                        new String[]{NumberUtils.toString(DSPJournalDBData.UploadStatus.NO_UPLOAD.getValue())},
                        null,
                        null,
                        COLUMN_ID + " DESC",
                        NumberUtils.toString(limit));
                result = DSPJournalDBData.getArrayFromCursor(cursor);
            }
            finally {
                mReadLock.unlock();
            }

        }

        return  result;
    }

    /**
     * Same query as the list version, with results keyed by row id; returns null when limit is 0
     * or less.
     */
    public ConcurrentHashMap<Long, DSPJournalDBData> queryLatestNoUploadMapWithLimit(int limit){
        ConcurrentHashMap<Long, DSPJournalDBData> result = null;

        if (limit > 0){
            try{
                mReadLock.lock();

                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.query(DB_TABLE_NAME,
                        ALL_COLUMNS,
                        COLUMN_STATUS+"=?",
                        new String[]{NumberUtils.toString(DSPJournalDBData.UploadStatus.NO_UPLOAD.getValue())},
                        null,
                        null,
                        COLUMN_ID + " DESC",
                        NumberUtils.toString(limit));
                result = DSPJournalDBData.getMapFromCursor(cursor);
            }
            finally {
                mReadLock.unlock();
            }

        }

        return  result;
    }


    /**
     * Queues one entry as NO_UPLOAD, sets its creation and modification times to the same current
     * millisecond, and takes its content from GsonUtils.optToJsonString. Returns the new row id
     * from SQLiteDatabase.insert, which reports -1 on failure; a null entry also returns -1.
     */
    public long insert(DSPJournalInfo info){
        long result;

        if (info != null){
            try{
                mWriteLock.lock();

                SQLiteDatabase db = this.getWritableDatabase();
                long time = System.currentTimeMillis();
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_STATUS, DSPJournalDBData.UploadStatus.NO_UPLOAD.getValue());
                cv.put(COLUMN_CREATE_TIME, time);
                cv.put(COLUMN_LAST_MODIFIED, time);
                cv.put(COLUMN_MIME_TYPE, DSPJournalDBData.MIME_TYPE_STRING);
                cv.put(COLUMN_CONTENT, GsonUtils.optToJsonString(info));

                result = db.insert(DB_TABLE_NAME, null, cv);
            }
            finally {
                mWriteLock.unlock();
            }
        } else {
            result = -1;
        }

        return result;
    }

    /**
     * Sets one row's status and stamps _last_modified; a null status does nothing, and an id with
     * no matching row changes nothing.
     */
    public void updateStatus(long id, DSPJournalDBData.UploadStatus status){
        if (status != null){
            try{
                mWriteLock.lock();

                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_STATUS, status.getValue());
                cv.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());

                db.update(DB_TABLE_NAME, cv, COLUMN_ID + "=?", new String[]{NumberUtils.toString(id)});
            }
            finally {
                mWriteLock.unlock();
            }
        }
    }

    /**
     * Batch form that builds one IN clause with a placeholder per id: ids {4, 7, 9} give "_id
     * in(?,?,?)" with arguments "4", "7" and "9", and all matched rows get the same timestamp.
     * Null or empty ids, or a null status, skip the update.
     */
    public void updateStatus(DSPJournalDBData.UploadStatus status, long... ids){
        if (ids != null && ids.length > 0 && status != null){
            try{
                mWriteLock.lock();

                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_STATUS, status.getValue());
                cv.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());

                int length = ids.length;
                String[] idStrs = new String[length];
                StringBuilder itemsSql = new StringBuilder();

                itemsSql.append(COLUMN_ID)
                        .append(" in(");
                for (int i = 0; i < length; i++) {
                    // The last placeholder closes the parenthesis; each earlier one adds a comma.
                    itemsSql.append(i == length -1 ? "?)" : "?,");
                    idStrs[i] = NumberUtils.toString(ids[i]);
                }

                db.update(DB_TABLE_NAME, cv, itemsSql.toString(), idStrs);
            }
            finally {
                mWriteLock.unlock();
            }
        }
    }

    /**
     * Removes every row marked UPLOADED and leaves queued rows in place.
     */
    public void deleteAllUploadedData(){
        try{
            mWriteLock.lock();

            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(DB_TABLE_NAME, COLUMN_STATUS+"=?", new String[]{NumberUtils.toString(DSPJournalDBData.UploadStatus.UPLOADED.getValue())});
        }
        finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Deletes the limitCount rows with the lowest ids, whatever their status; the subquery picks
     * ids in ascending order and caps them with LIMIT. Example: with ids 1 to 10 and a limitCount
     * of 3, rows 1, 2 and 3 are removed. A count of zero or less does nothing.
     */
    public void deleteWithFirstLimitCount(int limitCount){
        if (limitCount > 0){
            try{
                mWriteLock.lock();

                SQLiteDatabase db = this.getWritableDatabase();
                StringBuilder deleteSQLBuilder = new StringBuilder();
                deleteSQLBuilder.append("DELETE FROM ")
                            .append(DB_TABLE_NAME)
                            .append(" WHERE ")
                            .append(COLUMN_ID)
                            .append(" IN (SELECT ")
                            .append(COLUMN_ID)
                            .append(" FROM ")
                            .append(DB_TABLE_NAME)
                            .append(" ORDER BY ")
                            .append(COLUMN_ID)
                            .append(" LIMIT ")
                            .append(limitCount)
                            .append(");");

                db.execSQL(deleteSQLBuilder.toString());
            }
            finally {
                mWriteLock.unlock();
            }
        }
    }

    /**
     * Deletes rows whose _create_time is below time, whatever their status.
     */
    public void deleteWithTimeExpireLimit(long time){
        try{
            mWriteLock.lock();

            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(DB_TABLE_NAME, COLUMN_CREATE_TIME +" < ?", new String[]{NumberUtils.toString(time)});

        }
        finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Counts all rows, uploaded or not; the store handler compares this number against its row
     * cap.
     */
    public long queryCount() {
        try{
            mReadLock.lock();

            SQLiteDatabase db = this.getReadableDatabase();
            return DatabaseUtils.queryNumEntries(db, DB_TABLE_NAME);
        }
        finally {
            mReadLock.unlock();
        }

    }
}
