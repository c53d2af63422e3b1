/*
 * Stores download records in one SQLite table named downloads, in a database file that defaults to
 * downloads.db. SQLiteOpenHelper calls onCreate to drop and rebuild the table, or onUpgrade to add
 * the columns an older schema lacks. Every public read and write takes the per-instance
 * sStatusLock and opens the database through getReadableDatabase or getWritableDatabase. Reads
 * turn cursors into DownloadInfo objects through the two safeQuery helpers, which close the
 * cursor. Batch add, delete and update wrap their rows in one transaction, while the single-row
 * forms write directly; rows are addressed by the auto-increment _id, which add writes back into
 * each DownloadInfo.
 */
package com.quavivik.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quavivik.common.db.QueryParameter;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.download.model.DownloadColumns;
import com.quavivik.download.model.DownloadInfo;

/**
 * 
 * 下载数据库
 * 
 */
public class DownloadDBHelper extends SQLiteOpenHelper {
    /* 数据库名称 */
    private static final String DB_NAME_DOWNLOAD = "downloads.db";

    /* 数据库版本 */
    private static final int DB_VERSION = 4;

    /**
     * Versions 1 to 3 each select their own upgrade path in onUpgrade.
     */
    private static final int DB_VERSION_1 = 1;

    private static final int DB_VERSION_2 = 2;

    private static final int DB_VERSION_3 = 3;

    private static final int DB_VERSION_4 = 4;

    /* 数据库表名 */
    private static final String DB_TABLE_DOWNLOAD = "downloads";

    /* 用于同步的lock */
    private final Object sStatusLock = new Object();

    private static final String TAG = "DownloadDBHelper";

    /* 保存当前的Database对象 */
    private SQLiteDatabase mDB = null;

    /**
     * Opens downloads.db at schema version 4; SQLiteOpenHelper does not open the file until the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public DownloadDBHelper(Context context) {
        super(context, DB_NAME_DOWNLOAD, null, DB_VERSION);
    }

    /**
     * 设定数据库名称
     * 
     * @param context
     * @param dbName
     */
    public DownloadDBHelper(Context context, String dbName) {
        // A null or empty dbName falls back to downloads.db, so new DownloadDBHelper(context, "")
        // and new DownloadDBHelper(context) open the same file.
        super(context, TextUtils.isEmpty(dbName) ? DB_NAME_DOWNLOAD : dbName, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // mDB is assigned only here, so close() acts only when this instance ran onCreate.
        mDB = db;
        createDownloadsTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch adds every column its version lacks in one step, so the branches do not
        // cascade. From version 1 it adds mime_type, http_status and _md5; from version 3 it adds
        // only _md5. Any other oldVersion leaves the table unchanged.
        if (oldVersion == DB_VERSION_1) {
            upgradeFromVersion1(db);
        } else if (oldVersion == DB_VERSION_2) {
            upgradeFromVersion2(db);
        } else if (oldVersion == DB_VERSION_3) {
            upgradeFromVersion3(db);
        }
    }

    /**
     * Builds one ALTER TABLE statement, and a null or empty defaultText omits the DEFAULT clause.
     * For example ("http_status", "INTEGER", "0") gives ALTER TABLE downloads ADD http_status
     * INTEGER DEFAULT 0; and ("_md5", "TEXT", null) gives ALTER TABLE downloads ADD _md5 TEXT;
     */
    private void alterAdd(SQLiteDatabase db, String columnName, String columnType, String defaultText) {
        StringBuilder sql = new StringBuilder();
        sql.append("ALTER TABLE ").append(DB_TABLE_DOWNLOAD).append(" ADD ").append(columnName).append(" ")
                .append(columnType).append((TextUtils.isEmpty(defaultText) ? "" : " DEFAULT " + defaultText)).append(";");

        db.execSQL(sql.toString());
    }

    private void upgradeFromVersion1(SQLiteDatabase db) {
        // The empty default "" adds mime_type with no DEFAULT clause, the same as passing null.
        alterAdd(db, "mime_type", "VARCHAR", "");
        alterAdd(db, "http_status", "INTEGER", "0");
        alterAdd(db, "_md5", "TEXT", null);
    }

    private void upgradeFromVersion2(SQLiteDatabase db) {
        alterAdd(db, "http_status", "INTEGER", "0");
        alterAdd(db, "_md5", "TEXT", null);
    }

    private void upgradeFromVersion3(SQLiteDatabase db) {
        alterAdd(db, "_md5", "TEXT", null);
    }

    /**
     * 创建表格
     *
     * @param db
     */
    private void createDownloadsTable(SQLiteDatabase db) {
        // This column list is the version 4 schema that the upgrade paths also reach. A new column
        // therefore needs an entry here, an alterAdd in each upgrade branch and a higher
        // DB_VERSION, or older databases will lack it.
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(DB_TABLE_DOWNLOAD).append("(");
        sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("task_id").append(" VARCHAR,");
        sql.append("task_url").append(" TEXT,");
        sql.append("task_priority").append(" INTEGER DEFAULT 10,");
        sql.append("task_status").append(" INTEGER DEFAULT 190,");
        sql.append("total_bytes").append(" INTEGER DEFAULT 0,");
        sql.append("downloaded_bytes").append(" INTEGER DEFAULT 0,");
        sql.append("file_path").append(" TEXT,");
        sql.append("target_name").append(" VARCHAR,");
        sql.append("task_filename").append(" TEXT,");
        sql.append("task_timestamp").append(" INTEGER DEFAULT 0,");
        sql.append("plus_info_1").append(" VARCHAR,");
        sql.append("plus_info_2").append(" VARCHAR,");
        sql.append("plus_info_3").append(" VARCHAR,");
        sql.append("error_code").append(" INTEGER DEFAULT 0,");
        sql.append("mime_type").append(" VARCHAR,");
        sql.append("task_modify_time").append(" INTEGER DEFAULT 0,");
        sql.append("http_status").append(" INTEGER DEFAULT 0,");
        sql.append("_md5").append(" TEXT");
        sql.append(");");

        try {
            // Dropping first lets onCreate run on a file that already has a downloads table. An
            // SQLException from either statement is printed and swallowed, so onCreate returns
            // normally.
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_DOWNLOAD);
            db.execSQL(sql.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        // Closes only the handle captured in onCreate; when mDB is null this override closes
        // nothing, since it does not call super.close().
        if (mDB != null) {
            mDB.close();
        }
    }

    /**
     * 根据查询条件查询记录
     *
     * @param queryParameter 查询条件
     * @return 查询结果
     */
    public DownloadInfo[] query(QueryParameter queryParameter) {
        DownloadInfo[] downloadInfos = null;
        // A null parameter means no filter and returns every row, whereas delete(QueryParameter)
        // treats null as deleting nothing.
        if (queryParameter == null) {
            downloadInfos = queryAll();
        } else {
            synchronized (sStatusLock) {
                SQLiteDatabase db = getReadableDatabase();
                // Condition, args, group-by, having and order-by are passed to
                // SQLiteDatabase.query unchanged; a null condition selects all rows.
                Cursor query = db.query(DB_TABLE_DOWNLOAD, DownloadColumns.COLUMNS, queryParameter.getCondition(), queryParameter.getArgs(),
                        queryParameter.getGroupBy(), queryParameter.getHaving(), queryParameter.getOrderBy());

                downloadInfos = safeQueryMultiRows(query);
            }
        }

        return downloadInfos;
    }

    /**
     * 查询所有数据
     *
     * @return 查询结果
     */
    public DownloadInfo[] queryAll() {
        synchronized (sStatusLock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor query = db.query(DB_TABLE_DOWNLOAD, DownloadColumns.COLUMNS, null, null, null, null, null);

            // An empty table gives a zero-length array, not null; null comes back only if the
            // cursor itself is null.
            return safeQueryMultiRows(query);
        }
    }

    /**
     * 根据数据库 id 查询 DownloadInfoItem
     *
     * @param dbId 数据库 id
     * @return
     */
    public DownloadInfo query(long dbId) {
        synchronized (sStatusLock) {
            SQLiteDatabase db = getReadableDatabase();
            // _id is the primary key, so at most one row matches; safeQuerySingleRow returns null
            // when none does.
            Cursor cursor = db.query(DB_TABLE_DOWNLOAD, DownloadColumns.COLUMNS, "_id=?", new String[]{
                    NumberUtils.toString(dbId)}, null, null, null);
            DownloadInfo singleData = safeQuerySingleRow(cursor);

            return singleData;
        }
    }

    /**
     * 对多行 Cursor 进行安全操作
     *
     * @param cursor 数据库 cursor
     * @return
     */
    private DownloadInfo[] safeQueryMultiRows(Cursor cursor) {
        DownloadInfo[] downloadInfos = null;
        if (cursor != null) {
            // On an empty cursor moveToFirst fails and the count > 0 guard skips the loop, giving
            // a zero-length array. For three rows the loop fills indexes 0, 1 and 2 and stops when
            // isAfterLast turns true.
            cursor.moveToFirst();
            int count = cursor.getCount();
            downloadInfos = new DownloadInfo[count];

            int index = 0;
            while (count > 0 && !cursor.isAfterLast()) {
                downloadInfos[index] = new DownloadInfo(cursor);

                cursor.moveToNext();
                index++;
            }

            // The cursor is closed before returning, so callers get only the built DownloadInfo
            // objects.
            cursor.close();
        }

        return downloadInfos;
    }

    /**
     * 对单行 Cursor 进行安全操作
     *
     * @param cursor 数据库 cursor
     * @return
     */
    private DownloadInfo safeQuerySingleRow(Cursor cursor) {
        DownloadInfo data = null;
        if (cursor != null) {
            // Only the first row is read, and the cursor is closed whether or not a row was found.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                data = new DownloadInfo(cursor);
            }

            cursor.close();
        }

        return data;
    }

    /**
     * 获取完成的任务
     *
     * @return
     */
    public DownloadInfo[] getCompleteDownloadInfos() {
        synchronized (sStatusLock) {
            SQLiteDatabase db = getReadableDatabase();
            // Matches task_status equal to 197, while getUnCompleteDownloadInfos uses <> with the
            // same value. A row with status 197 therefore appears only here, and a row with any
            // other non-null status appears only there.
            Cursor query = db.query(DB_TABLE_DOWNLOAD, DownloadColumns.COLUMNS, "task_status=?", new String[]{
                    NumberUtils.toString(197)}, null, null, null);

            return safeQueryMultiRows(query);
        }
    }

    /**
     * 获取未完成的任务
     *
     * @return
     */
    public DownloadInfo[] getUnCompleteDownloadInfos() {
        synchronized (sStatusLock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor query = db.query(DB_TABLE_DOWNLOAD, DownloadColumns.COLUMNS, "task_status<>?", new String[]{
                    NumberUtils.toString(197)}, null, null, null);

            return safeQueryMultiRows(query);
        }
    }

    /**
     * 获取正在下载的任务
     *
     * @return
     */
    public DownloadInfo[] getDownloadingInfos() {
        synchronized (sStatusLock) {
            SQLiteDatabase db = getReadableDatabase();
            // Only rows whose task_status is exactly 192 are returned.
            Cursor query = db.query(DB_TABLE_DOWNLOAD, DownloadColumns.COLUMNS, "task_status=?", new String[]{
                    NumberUtils.toString(192)}, null, null, null);

            return safeQueryMultiRows(query);
        }
    }

    /**
     * 添加列
     *
     * @param downloadInfos 数据列
     */
    public DownloadInfo[] add(DownloadInfo... downloadInfos) {
        // Null or empty input returns null rather than an empty array.
        if (downloadInfos == null || downloadInfos.length <= 0) {
            return null;
        }

        synchronized (sStatusLock) {
            SQLiteDatabase db = getWritableDatabase();
            // One transaction commits the whole batch at once. The ids are written into the passed
            // objects, and the same array is returned.
            db.beginTransaction();

            long rowId = -1;
            for (DownloadInfo info : downloadInfos) {
                long timestamp = System.currentTimeMillis();
                // These setters change only the in-memory object. buildAddContentValues reads the
                // clock again for task_timestamp and task_modify_time, so the stored times can
                // differ slightly from these.
                info.setAddTime(timestamp);
                info.setModifyTime(timestamp);

                // insert returns -1 when a row cannot be inserted, and that -1 becomes the
                // object's id; update(DownloadInfo) later rejects it because it requires an id
                // above 0.
                rowId = db.insert(DB_TABLE_DOWNLOAD, null, buildAddContentValues(info));
                info.setId(rowId);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }

        return downloadInfos;
    }

    /**
     * 添加任务：
     *
     * @param tag      组名称
     * @param url      任务url
     * @param savePath 保存路径
     * @param taskName 任务名称
     * @param mimeType 任务类型
     * @return 新建的任务
     */
    public DownloadInfo add(String tag, String url, String savePath, String taskName, String mimeType) {
        // These times stay on the object only, because the stored times come from
        // buildAddContentValues. The call resolves to add(DownloadInfo), not the varargs form, so
        // no transaction is used.
        DownloadInfo newInfo = new DownloadInfo(tag, url, savePath, taskName, mimeType);
        long timestamp = System.currentTimeMillis();
        newInfo.setAddTime(timestamp);
        newInfo.setModifyTime(timestamp);

        return add(newInfo);
    }

    /**
     * 增加一个下载任务
     *
     * @param downloadInfo 任务信息
     * @return 下载任务实例
     */
    public DownloadInfo add(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }

        synchronized (sStatusLock) {
            SQLiteDatabase db = getWritableDatabase();
            // Unlike the varargs add, this form leaves the object's add and modify times
            // untouched. Only its id changes, to the new row id or to -1 on failure.
            long rowId = db.insert(DB_TABLE_DOWNLOAD, null, buildAddContentValues(downloadInfo));
            downloadInfo.setId(rowId);
        }

        return downloadInfo;
    }

    /**
     * 构建添加数据内容
     *
     * @param downloadInfo
     * @return
     */
    private ContentValues buildAddContentValues(DownloadInfo downloadInfo) {
        // Only identity, path, name, type, time and plus_info columns are set. task_status,
        // task_priority, the byte counts, error_code and http_status take their table defaults,
        // and _md5 stays null.
        ContentValues values = new ContentValues();
        values.put("task_id", downloadInfo.getTag());
        values.put("task_url", downloadInfo.getUrl());
        values.put("file_path", downloadInfo.getPath());
        values.put("target_name", downloadInfo.getTaskName());
        values.put("mime_type", downloadInfo.getMimeType());
        final long timestamp = System.currentTimeMillis();
        values.put("task_timestamp", timestamp);
        values.put("task_modify_time", timestamp);
        values.put("plus_info_1", downloadInfo.getPlusInfo1());
        values.put("plus_info_2", downloadInfo.getPlusInfo2());
        values.put("plus_info_3", downloadInfo.getPlusInfo3());

        return values;
    }

    /**
     * 根据id 删除一项
     *
     * @param id 任务 id
     * @return 数量
     */
    public int delete(long id) {
        synchronized (sStatusLock) {
            SQLiteDatabase db = getWritableDatabase();
            // Returns 1 when the row existed and 0 otherwise, because _id is the primary key.
            int deleted = db.delete(DB_TABLE_DOWNLOAD, "_id=?",
                    new String[]{NumberUtils.toString(id)});

            return deleted;
        }
    }

    /**
     * 删除多个下载 id 项
     *
     * @param ids 下载 id
     * @return 删除的数量
     */
    public int delete(long... ids) {
        synchronized (sStatusLock) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();

            int deleteCount = 0;
            // Each id is deleted separately inside one transaction and the counts are summed, so
            // duplicate or missing ids add 0. For ids {5, 5, 9} with both rows present, the result
            // is 2. An empty ids array commits an empty transaction and returns 0.
            for (long id : ids) {
                deleteCount += db.delete(DB_TABLE_DOWNLOAD, "_id=?",
                        new String[]{NumberUtils.toString(id)});
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            return deleteCount;
        }
    }

    /**
     * 根据query 删除条目
     *
     * @param queryParameter 删除的条件
     * @return 删除的数量
     */
    public int delete(QueryParameter queryParameter) {
        // A null parameter returns 0 without touching the table, so it can never delete every row.
        if (queryParameter == null) {
            return 0;
        }

        synchronized (sStatusLock) {
            SQLiteDatabase db = getWritableDatabase();
            int deleteCount = db.delete(DB_TABLE_DOWNLOAD, queryParameter.getCondition(), queryParameter.getArgs());

            return deleteCount;
        }
    }

    /**
     * 更新数据
     *
     * @param downloadInfo 新的数据
     * @return 受影响的数量
     */
    public int update(DownloadInfo downloadInfo) {
        // Rejects ids of 0 or below, which includes the -1 left by a failed insert. A
        // single-argument call resolves here rather than to the varargs update, which has no such
        // check.
        if (downloadInfo == null || downloadInfo.getId() <= 0) {
            return 0;
        }

        synchronized (sStatusLock) {
            SQLiteDatabase db = getWritableDatabase();
            // convert2ContentValues supplies the new column values, and the where clause matches
            // this object's id.
            final int updatedCount = db.update(DB_TABLE_DOWNLOAD, downloadInfo.convert2ContentValues(), "_id=?", new String[]{
                    NumberUtils.toString(downloadInfo.getId())});

            return updatedCount;
        }
    }

    /**
     * 更新数据
     *
     * @param downloadInfos 下载的数据
     * @return 受影响的数量
     */
    public int update(DownloadInfo... downloadInfos) {
        if (downloadInfos == null || downloadInfos.length <= 0) {
            return 0;
        }

        synchronized (sStatusLock) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();

            int updatedCount = 0;
            // Each item updates its own row by id inside one transaction. Ids are not checked, so
            // an id that matches no row adds 0 to the count.
            for (DownloadInfo info : downloadInfos) {
                updatedCount += db.update(DB_TABLE_DOWNLOAD, info.convert2ContentValues(), "_id=?",
                        new String[]{NumberUtils.toString(info.getId())});
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return updatedCount;
        }
    }

    /**
     * 根据 id 来执行更新
     *
     * @param values 要更新的 数据的 id
     * @return 受影响的数量
     */
    public int update(ContentValues values) {
        int updatedCount = 0;
        // values must contain _id, because the Long from getAsLong is unboxed and a missing key
        // throws NullPointerException. The _id also stays in values, so the row's _id is rewritten
        // to the same number.
        long id = values.getAsLong("_id");

        if (id > 0) {
            synchronized (sStatusLock) {
                SQLiteDatabase db = getWritableDatabase();
                updatedCount += db.update(DB_TABLE_DOWNLOAD, values, "_id=?", new String[]{NumberUtils.toString(id)});
            }
        }

        return updatedCount;
    }

    /**
     * 根据query 更新
     *
     * @param values    要更新的 数据
     * @param condition 更新的条件
     * @return 受影响的数量
     */
    public int update(ContentValues values, QueryParameter condition) {
        if (condition == null) {
            // A null condition falls back to updating the single row named by the _id inside
            // values.
            return update(values);
        }

        synchronized (sStatusLock) {
            int updatedCount = 0;
            SQLiteDatabase db = getWritableDatabase();
            updatedCount += db.update(DB_TABLE_DOWNLOAD, values, condition.getCondition(), condition.getArgs());

            return updatedCount;
        }
    }

    /**
     * 更新多个数据
     *
     * @param downloadInfoValues 要更新的数据多个
     * @return 受影响的数量
     */
    public int update(ContentValues... downloadInfoValues) {
        if (downloadInfoValues == null || downloadInfoValues.length <= 0) {
            return 0;
        }

        synchronized (sStatusLock) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();

            int updatedCount = 0;
            for (ContentValues info : downloadInfoValues) {
                // Each ContentValues must carry its own _id as the row key; one without it throws
                // NullPointerException from longValue().
                updatedCount += db.update(DB_TABLE_DOWNLOAD, info, "_id=?",
                        new String[]{NumberUtils.toString(info.getAsLong("_id").longValue())});
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return updatedCount;
        }
    }

    /**
     * 更新下载状态
     *
     * @param dbId      数据库id
     * @param newStatus 新的下载状态
     * @return 受影响的数量
     */
    public int updateStatus(long dbId, int newStatus) {
        // Changes only task_status; every other column, including task_modify_time, keeps its
        // value.
        synchronized (sStatusLock) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("task_status", newStatus);
            int updatedCount = db.update(DB_TABLE_DOWNLOAD, values, "_id=?", new String[]{NumberUtils.toString(dbId)});

            return updatedCount;
        }
    }

    /**
     * 更新错误码
     *
     * @param dbId       数据库id
     * @param errorCode  错误码
     * @param httpStatus Http状态码
     * @return 受影响的数量
     */
    public int updateErrorCode(long dbId, int errorCode, int httpStatus) {
        synchronized (sStatusLock) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("error_code", errorCode);
            values.put("http_status", httpStatus);
            int updatedCount = db.update(DB_TABLE_DOWNLOAD, values, "_id=?", new String[]{NumberUtils.toString(dbId)});

            return updatedCount;
        }
    }

    /**
     * 更新数据大小，与下载进度
     *
     * @param dbId            数据库id
     * @param downloadedSize  已下载的数据
     * @param totalBytes      总共需要下载的量
     * @return 受影响的数量
     */
    public int updateSize(long dbId, long downloadedSize, long totalBytes) {
        synchronized (sStatusLock) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("downloaded_bytes", downloadedSize);
            values.put("total_bytes", totalBytes);

            int updatedCount = db.update(DB_TABLE_DOWNLOAD, values, "_id=?", new String[]{NumberUtils.toString(dbId)});

            return updatedCount;
        }
    }

    /**
     * 更新时间
     *
     * @param dbId        数据库id
     * @param modifyTime  修改时间
     * @return 受影响的数量
     */
    public int updateModifyTime(long dbId, long modifyTime) {
        synchronized (sStatusLock) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("task_modify_time", modifyTime);

            int updatedCount = db.update(DB_TABLE_DOWNLOAD, values, "_id=?", new String[]{NumberUtils.toString(dbId)});

            return updatedCount;
        }
    }

    /**
     * 更新下载状态、错误码、时间、进度等
     *
     * @param dbId            数据库id
     * @param newStatus       状态
     * @param errorCode       错误码
     * @param downloadedSize  已经下载的数量
     * @param totalBytes      总共要下载的数量
     * @param latestChangeMs  发生变动的时刻
     * @param prHttpStatus    http状态码
     *
     * @return 受影响的数量
     */
    public int update(long dbId, int newStatus, int errorCode, long downloadedSize, long totalBytes, long latestChangeMs, int prHttpStatus) {
        // Writes status, error code, http status, byte counts and modify time in one UPDATE,
        // instead of four separate calls to updateStatus, updateErrorCode, updateSize and
        // updateModifyTime.
        synchronized (sStatusLock) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("task_status", newStatus);
            values.put("error_code", errorCode);
            values.put("http_status", prHttpStatus);
            values.put("downloaded_bytes", downloadedSize);
            values.put("total_bytes", totalBytes);
            values.put("task_modify_time", latestChangeMs);

            int updatedCount = db.update(DB_TABLE_DOWNLOAD, values, "_id=?", new String[]{NumberUtils.toString(dbId)});

            return updatedCount;
        }
    }

    /**
     * 判断记录是否存在
     *
     * @param rowId 数据库 id
     * @return 是否存在
     */
    private boolean exists(long rowId) {
        // id stays 0 unless a row is found, so the result is true only when the found _id is
        // positive. A rowId of 0 or below always gives false.
        long id = 0;
        synchronized (sStatusLock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(DB_TABLE_DOWNLOAD, new String[]{"_id"}, "_id=?",
                    new String[]{NumberUtils.toString(rowId)}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                }
                cursor.close();
            }
        }

        return id > 0;
    }
}
