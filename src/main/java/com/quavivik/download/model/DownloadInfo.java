/*
 * Carries one download record (url, target path, status, byte counts, timestamps, extra text
 * fields) and moves it between three forms: a Cursor row, a ContentValues map keyed by
 * DownloadColumns, and a Parcel. The Cursor and ContentValues constructors and
 * convert2ContentValues all use the same column names, so a record written with
 * convert2ContentValues reads back field for field. The Parcel constructor and writeToParcel must
 * read and write the fields in one fixed order. Builder and the setters fill a record in place,
 * and nothing checks the values against each other.
 */
package com.quavivik.download.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavivik.download.DownloadStatus;

public class DownloadInfo implements Parcelable {

    /**
     * Starts at 0, which equals ID_INVALID, until setId or a loaded row gives it another value.
     */
    private long mId = 0;

    public static final int ID_INVALID = 0;

    private String mTag;

    private String mUrl;

    private String mPath;

    /**
     * Default of 10 for records built without a priority; the Cursor and ContentValues
     * constructors overwrite it.
     */
    private int mPriority = 10;

    /**
     * New records start as STATUS_PENDED (190); setStatus accepts any int without checking it
     * against DownloadStatus.
     */
    private int mStatus = DownloadStatus.STATUS_PENDED;

    /**
     * Byte counts start at 0, and nothing in this class relates the downloaded count to the total.
     */
    private long mTotalSize = 0;

    private long mDownloadedBytes = 0;

    private int mErrorCode = 0;

    private long mAddTime = 0;

    private long mModifyTime = 0;

    private String mTaskName;

    private String mFileName;

    private String mPlusInfo1;

    private String mPlusInfo2;

    private String mPlusInfo3;

    private String mMimeType;

    /**
     * Java default 0 until it is set or loaded from the http_status column.
     */
    private int mHttpStatus;

    private String mMD5;

    /**
     * Leaves every field at its default: id 0, priority 10, status STATUS_PENDED, counts and times
     * 0, strings null. Builder starts from this.
     */
    public DownloadInfo() {

    }

    /**
     * Every numeric key must be present. getAsLong and getAsInteger return null for a missing or
     * unconvertible value, and unboxing that null into these primitive fields throws
     * NullPointerException. Missing string keys just leave null.
     */
    public DownloadInfo(ContentValues values) {
        mId = values.getAsLong(DownloadColumns.COLUMN_TASK_ID);
        mTag = values.getAsString(DownloadColumns.COLUMN_TASK_TAG);
        mUrl = values.getAsString(DownloadColumns.COLUMN_TASK_URL);
        mPath = values.getAsString(DownloadColumns.COLUMN_TASK_PATH);
        mPriority = values.getAsInteger(DownloadColumns.COLUMN_TASK_PRIORITY);
        mStatus = values.getAsInteger(DownloadColumns.COLUMN_TASK_STATUS);
        mTotalSize = values.getAsLong(DownloadColumns.COLUMN_TASK_TOTAL);
        mDownloadedBytes = values.getAsLong(DownloadColumns.COLUMN_TASK_DOWNLOADED);
        mErrorCode = values.getAsInteger(DownloadColumns.COLUMN_TASK_ERROR);
        mAddTime = values.getAsLong(DownloadColumns.COLUMN_TASK_ADD_TIME);
        mModifyTime = values.getAsLong(DownloadColumns.COLUMN_TASK_MODIFY_TIME);
        mTaskName = values.getAsString(DownloadColumns.COLUMN_TASK_NAME);
        mFileName = values.getAsString(DownloadColumns.COLUMN_TASK_FILENAME);
        mPlusInfo1 = values.getAsString(DownloadColumns.COLUMN_TASK_PLUSINFO_VAR_1);
        mPlusInfo2 = values.getAsString(DownloadColumns.COLUMN_TASK_PLUSINFO_VAR_2);
        mPlusInfo3 = values.getAsString(DownloadColumns.COLUMN_TASK_PLUSINFO_VAR_3);
        mMimeType = values.getAsString(DownloadColumns.COLUMN_TASK_MIME_TYPE);
        mHttpStatus =  values.getAsInteger(DownloadColumns.COLUMN_TASK_HTTP_STATUS);
        mMD5 = values.getAsString(DownloadColumns.COLUMN_TASK_MD5);
    }

    /**
     * Reads the cursor's current row, so the caller must have moved it onto a row first.
     * getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of the 19
     * columns, so query with DownloadColumns.COLUMNS or a wider projection.
     */
    public DownloadInfo(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_ID));
        mTag = cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_TAG));
        mUrl = cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_URL));
        mPath = cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_PATH));
        mPriority = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_PRIORITY));
        mStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_STATUS));
        mTotalSize = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_TOTAL));
        mDownloadedBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_DOWNLOADED));
        mErrorCode = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_ERROR));
        mAddTime = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_ADD_TIME));
        mModifyTime = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_MODIFY_TIME));
        mTaskName = cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_NAME));
        mFileName = cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_FILENAME));
        mPlusInfo1 = cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_PLUSINFO_VAR_1));
        mPlusInfo2 = cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_PLUSINFO_VAR_2));
        mPlusInfo3 = cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_PLUSINFO_VAR_3));
        mMimeType = cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_MIME_TYPE));
        mHttpStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_HTTP_STATUS));
        mMD5 = cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.COLUMN_TASK_MD5));
    }

    /**
     * Must read in exactly the order writeToParcel writes: a long, then three strings, then two
     * ints, and so on. Swapping any two reads shifts the fields, so that, for example, the tag
     * would come back as the url.
     */
    public DownloadInfo(Parcel in) {
        mId = in.readLong();
        mTag = in.readString();
        mUrl = in.readString();
        mPath = in.readString();
        mPriority = in.readInt();
        mStatus = in.readInt();
        mTotalSize = in.readLong();
        mDownloadedBytes = in.readLong();
        mErrorCode = in.readInt();
        mAddTime = in.readLong();
        mModifyTime = in.readLong();
        mTaskName = in.readString();
        mFileName = in.readString();
        mPlusInfo1 = in.readString();
        mPlusInfo2 = in.readString();
        mPlusInfo3 = in.readString();
        mMimeType = in.readString();
        mHttpStatus = in.readInt();
        mMD5 = in.readString();
    }

    /**
     * Only url and path are set; everything else keeps the defaults listed at the no-argument
     * constructor.
     */
    public DownloadInfo(String url, String path) {
        mUrl = url;
        mPath = path;
    }

    /**
     * Same as the six-argument form except that the MD5 stays null.
     */
    public DownloadInfo(String taskTag, String url, String path, String taskName, String mimeType) {
        mTag = taskTag;
        mUrl = url;
        mPath = path;
        mTaskName = taskName;
        mMimeType = mimeType;
    }

    public DownloadInfo(String taskTag, String url, String path, String taskName, String mimeType, String md5) {
        mTag = taskTag;
        mUrl = url;
        mPath = path;
        mTaskName = taskName;
        mMimeType = mimeType;
        mMD5 = md5;
    }

    public long getId() {
        return mId;
    }

    public String getTag() {
        return mTag;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPath() {
        return mPath;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getStatus() {
        return mStatus;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public long getDownloadedBytes() {
        return mDownloadedBytes;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public long getAddTime() {
        return mAddTime;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    public String getTaskName() {
        return mTaskName;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getPlusInfo1() {
        return mPlusInfo1;
    }

    public String getPlusInfo2() {
        return mPlusInfo2;
    }

    public String getPlusInfo3() {
        return mPlusInfo3;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setTotalSize(long totalSize) {
        this.mTotalSize = totalSize;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.mDownloadedBytes = downloadedBytes;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public void setAddTime(long addTime) {
        this.mAddTime = addTime;
    }

    public void setModifyTime(long modifyTime) {
        this.mModifyTime = modifyTime;
    }

    public void setTaskName(String taskName) {
        this.mTaskName = taskName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public void setPlusInfo1(String plusInfo1) {
        this.mPlusInfo1 = plusInfo1;
    }

    public void setPlusInfo2(String plusInfo2) {
        this.mPlusInfo2 = plusInfo2;
    }

    public void setPlusInfo3(String plusInfo3) {
        this.mPlusInfo3 = plusInfo3;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    public int getHttpStatus() {
        return mHttpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.mHttpStatus = httpStatus;
    }
    
    public String getMD5() {
        return mMD5;
    }

    public void setMD5(String md5) {
        this.mMD5 = md5;
    }

    /**
     * Lets Android rebuild records from a Parcel through the Parcel constructor; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /**
     * Returns 0 because the record holds only primitives and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor, so a new field must go into
     * both at the same position. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(mId);
        out.writeString(mTag);
        out.writeString(mUrl);
        out.writeString(mPath);
        out.writeInt(mPriority);
        out.writeInt(mStatus);
        out.writeLong(mTotalSize);
        out.writeLong(mDownloadedBytes);
        out.writeInt(mErrorCode);
        out.writeLong(mAddTime);
        out.writeLong(mModifyTime);
        out.writeString(mTaskName);
        out.writeString(mFileName);
        out.writeString(mPlusInfo1);
        out.writeString(mPlusInfo2);
        out.writeString(mPlusInfo3);
        out.writeString(mMimeType);
        out.writeInt(mHttpStatus);
        out.writeString(mMD5);
    }

    /**
     * Puts every field under its DownloadColumns name, mId included even when it is 0, and null
     * strings as null values. from reverses this: a status of 190 put under task_status comes back
     * as 190.
     */
    public ContentValues convert2ContentValues() {
        ContentValues values = new ContentValues();
        values.put(DownloadColumns.COLUMN_TASK_ID, mId);
        values.put(DownloadColumns.COLUMN_TASK_TAG, mTag);
        values.put(DownloadColumns.COLUMN_TASK_URL, mUrl);
        values.put(DownloadColumns.COLUMN_TASK_PATH, mPath);
        values.put(DownloadColumns.COLUMN_TASK_PRIORITY, mPriority);
        values.put(DownloadColumns.COLUMN_TASK_STATUS, mStatus);
        values.put(DownloadColumns.COLUMN_TASK_TOTAL, mTotalSize);
        values.put(DownloadColumns.COLUMN_TASK_DOWNLOADED, mDownloadedBytes);
        values.put(DownloadColumns.COLUMN_TASK_ERROR, mErrorCode);
        values.put(DownloadColumns.COLUMN_TASK_ADD_TIME, mAddTime);
        values.put(DownloadColumns.COLUMN_TASK_MODIFY_TIME, mModifyTime);
        values.put(DownloadColumns.COLUMN_TASK_NAME, mTaskName);
        values.put(DownloadColumns.COLUMN_TASK_FILENAME, mFileName);
        values.put(DownloadColumns.COLUMN_TASK_PLUSINFO_VAR_1, mPlusInfo1);
        values.put(DownloadColumns.COLUMN_TASK_PLUSINFO_VAR_2, mPlusInfo2);
        values.put(DownloadColumns.COLUMN_TASK_PLUSINFO_VAR_3, mPlusInfo3);
        values.put(DownloadColumns.COLUMN_TASK_MIME_TYPE, mMimeType);
        values.put(DownloadColumns.COLUMN_TASK_HTTP_STATUS, mHttpStatus);
        values.put(DownloadColumns.COLUMN_TASK_MD5, mMD5);
        return values;
    }

    /**
     * Same as the ContentValues constructor, so every numeric key must be present here too.
     */
    public static DownloadInfo from(ContentValues contentValues) {
        return new DownloadInfo(contentValues);
    }

    /**
     * Returns null for a null array and an empty array for an empty one; a null element throws
     * NullPointerException when convert2ContentValues is called on it. The result keeps the input
     * order, index for index.
     */
    public static ContentValues[] convert2ContentValuesArray(DownloadInfo[] downloadInfos) {
        if (downloadInfos == null) {
            return null;
        }

        int size = downloadInfos.length;

        ContentValues[] contentValuesArray = new ContentValues[size];

        for (int i = 0; i < size; i++) {
            contentValuesArray[i] = downloadInfos[i].convert2ContentValues();
        }

        return contentValuesArray;
    }

    /**
     * Fills one DownloadInfo created in its constructor; every setter returns this, so calls can
     * be chained.
     */
    public static class Builder {
        private DownloadInfo mDownloadInfo;

        public Builder() {
            mDownloadInfo = new DownloadInfo();
        }

        public Builder setId(long id) {
            mDownloadInfo.setId(id);
            return this;
        }

        public Builder setTag(String tag) {
            mDownloadInfo.setTag(tag);
            return this;
        }

        public Builder setUrl(String url) {
            mDownloadInfo.setUrl(url);
            return this;
        }

        public Builder setPath(String path) {
            mDownloadInfo.setPath(path);
            return this;
        }

        public Builder setPriority(int priority) {
            mDownloadInfo.setPriority(priority);
            return this;
        }

        public Builder setStatus(int Status) {
            mDownloadInfo.setStatus(Status);
            return this;
        }

        public Builder setTotalSize(long totalSize) {
            mDownloadInfo.setTotalSize(totalSize);
            return this;
        }

        public Builder setDownloadedBytes(long downloadedBytes) {
            mDownloadInfo.setDownloadedBytes(downloadedBytes);
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            mDownloadInfo.setErrorCode(errorCode);
            return this;
        }

        public Builder setAddTime(long addTime) {
            mDownloadInfo.setAddTime(addTime);
            return this;
        }

        public Builder setModifyTime(long modifyTime) {
            mDownloadInfo.setModifyTime(modifyTime);
            return this;
        }

        public Builder setTaskName(String taskName) {
            mDownloadInfo.setTaskName(taskName);
            return this;
        }

        public Builder setFileName(String fileName) {
            mDownloadInfo.setFileName(fileName);
            return this;
        }

        public Builder setPlusInfo1(String plusInfo1) {
            mDownloadInfo.setPlusInfo1(plusInfo1);
            return this;
        }

        public Builder setPlusInfo2(String plusInfo2) {
            mDownloadInfo.setPlusInfo2(plusInfo2);
            return this;
        }

        public Builder setPlusInfo3(String plusInfo3) {
            mDownloadInfo.setPlusInfo3(plusInfo3);
            return this;
        }

        public Builder setMimeType(String mimeType) {
            mDownloadInfo.setMimeType(mimeType);
            return this;
        }

        public Builder setHttpStatus(int httpStatus) {
            mDownloadInfo.setHttpStatus(httpStatus);
            return this;
        }
        
        public Builder setMD5(String md5) {
            mDownloadInfo.setMD5(md5);
            return this;
        }

        /**
         * Returns the same instance on every call, not a copy, so setters used after build still
         * change the record already handed out.
         */
        public DownloadInfo build() {
            return mDownloadInfo;
        }
    }
}
