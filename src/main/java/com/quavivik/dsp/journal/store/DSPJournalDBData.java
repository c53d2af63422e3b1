/*
 * Holds one journal table row in memory and converts query cursors into such rows. UploadStatus
 * maps the two queue states to the integers stored in the status column, and the helper uses the
 * same enum to filter and update rows. The three static readers look up each column by the
 * helper's column names, so the cursor must contain those columns. Each reader closes the cursor
 * it is given, so callers must not use the cursor afterwards.
 */
package com.quavivik.dsp.journal.store;

import android.database.Cursor;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DSPJournalDBData implements Serializable {

    /**
     * Type tags for the mime column; the helper's insert writes MIME_TYPE_STRING.
     */
    public static final String MIME_TYPE_ERROR_LOG = "journal/object";
    public static final String MIME_TYPE_STRING    = "journal/string";
    public static final String MIME_TYPE_BYTES     = "journal/bytes";
    public static final String MIME_TYPE_FILE      = "journal/file";

    private long   mId;
    private int    mUploadStatus;
    private String mContent;
    private long   mCreateTime;
    private long   mModifiedTime;
    private String mMIMEType;

    /**
     * Queue state stored in the status column: 0 while an entry waits, 1 once it has been sent.
     */
    public enum UploadStatus{
        NO_UPLOAD(0),
        UPLOADED(1);

        private int mValue;

        UploadStatus(int value){
            mValue = value;
        }

        public int getValue(){
            return mValue;
        }
    }

    public DSPJournalDBData() {
    }

    public DSPJournalDBData(long id, int uploadStatus, long createTime, long modifiedTime, String mimeType, String content) {
        mId = id;
        mUploadStatus = uploadStatus;
        mCreateTime = createTime;
        mMIMEType = mimeType;
        mModifiedTime = modifiedTime;
        mContent = content;
    }

    public long getId() {
        return mId;
    }

    public int getUploadStatus() {
        return mUploadStatus;
    }

    public String getContent() {
        return mContent;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getModifiedTime() {
        return mModifiedTime;
    }

    public String getMIMEType() {
        return mMIMEType;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setUploadStatus(int uploadStatus) {
        mUploadStatus = uploadStatus;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public void setModifiedTime(long modifiedTime) {
        mModifiedTime = modifiedTime;
    }

    public void setMIMEType(String MIMEType) {
        mMIMEType = MIMEType;
    }

    @Override
    public String toString(){
        return new StringBuilder()
                .append("mId=").append(mId)
                .append(", mUploadStatus=").append(mUploadStatus)
                .append(", mContent='").append(mContent).append('\'')
                .append(", mCreateTime=").append(mCreateTime)
                .append(", mModifiedTime=").append(mModifiedTime)
                .append(", mMIMEType='").append(mMIMEType).append('\'')
                .toString();
    }

    /**
     * Reads only the first row and returns null when the cursor is null or empty; any non-null
     * cursor is closed in both cases.
     */
    public static DSPJournalDBData getfromCursor(Cursor cursor){
        DSPJournalDBData data = null;

        if (cursor != null){
            if (cursor.moveToFirst()){
                data = new DSPJournalDBData();
                data.setId(cursor.getLong(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_ID)));
                data.setCreateTime(cursor.getLong(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_CREATE_TIME)));
                data.setModifiedTime(cursor.getLong(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_LAST_MODIFIED)));
                data.setUploadStatus(cursor.getInt(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_STATUS)));
                data.setMIMEType(cursor.getString(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_MIME_TYPE)));
                data.setContent(cursor.getString(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_CONTENT)));
            }
            cursor.close();
        }

        return data;
    }

    /**
     * Copies every row into a list in cursor order; a null cursor gives null and an empty cursor
     * gives an empty list. The helper's query sorts by id descending, so the list starts with the
     * newest row.
     */
    public static CopyOnWriteArrayList<DSPJournalDBData> getArrayFromCursor(Cursor cursor){
        CopyOnWriteArrayList<DSPJournalDBData> result = null;

        if (cursor != null){
            result = new CopyOnWriteArrayList<DSPJournalDBData>();
            DSPJournalDBData data;
            if (cursor.moveToFirst()){
                do{
                    data = new DSPJournalDBData();
                    data.setId(cursor.getLong(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_ID)));
                    data.setCreateTime(cursor.getLong(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_CREATE_TIME)));
                    data.setModifiedTime(cursor.getLong(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_LAST_MODIFIED)));
                    data.setUploadStatus(cursor.getInt(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_STATUS)));
                    data.setMIMEType(cursor.getString(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_MIME_TYPE)));
                    data.setContent(cursor.getString(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_CONTENT)));

                    result.add(data);

                }while (cursor.moveToNext());
            }

            cursor.close();
        }

        return  result;

    }

    /**
     * Copies rows the same way as the list reader but keys them by id. Ids are the table's primary
     * key, so rows from one table query never overwrite each other. A null cursor gives null and
     * an empty cursor gives an empty map.
     */
    public static ConcurrentHashMap<Long, DSPJournalDBData> getMapFromCursor(Cursor cursor){
        ConcurrentHashMap<Long, DSPJournalDBData> result = null;

        if (cursor != null){
            result = new ConcurrentHashMap<Long, DSPJournalDBData>();
            DSPJournalDBData data;
            if (cursor.moveToFirst()){
                do{
                    data = new DSPJournalDBData();
                    data.setId(cursor.getLong(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_ID)));
                    data.setCreateTime(cursor.getLong(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_CREATE_TIME)));
                    data.setModifiedTime(cursor.getLong(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_LAST_MODIFIED)));
                    data.setUploadStatus(cursor.getInt(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_STATUS)));
                    data.setMIMEType(cursor.getString(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_MIME_TYPE)));
                    data.setContent(cursor.getString(cursor.getColumnIndex(DSPDataBaseHelper.COLUMN_CONTENT)));

                    result.put(data.getId(), data);

                }while (cursor.moveToNext());
            }

            cursor.close();
        }

        return  result;

    }
}
