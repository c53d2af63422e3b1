/*
 * Models the server's reply to a file upload: a status code, a message and a list of uploaded-file
 * records, each with an id, a published URL and nested metadata. Gson fills all three levels by
 * their @SerializedName keys. The error-code accessors inherited from AbsRequestData are routed
 * onto the status field, so code and status are one value. Each of the three classes has a
 * toString that calls the nested one's, so logging the top object prints the whole tree.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.interfaces.http.hj.AbsRequestData;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传结果
 */
public class UploadResult extends AbsRequestData {

    /**
     * Serves both as the JSON "status" and as the value behind getCode and setCode.
     */
    @SerializedName("status")
    private int mStatus;
    @SerializedName("message")
    private String mMessage;
    /**
     * Starts as an empty list, so a reply without "data" still gives a non-null list unless JSON
     * null or setData replaces it.
     */
    @SerializedName("data")
    private List<DataBean> mData = new ArrayList<DataBean>();

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * Overrides the parent accessor so the message comes from the JSON "message" key.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(String message) {
        this.mMessage = message;
    }

    public List<DataBean> getData() {
        return mData;
    }

    public void setData(List<DataBean> data) {
        this.mData = data;
    }

    /**
     * 取得errorCode
     *
     * @return
     */
    @Override
    public int getCode() {
        // Code and status are the same field: after setCode(200), getStatus() also returns 200.
        return getStatus();
    }

    /**
     * 设定errorCode
     */
    @Override
    public void setCode(int code) {
        // Writes through setStatus, so the next getStatus() returns this code.
        setStatus(code);
    }

    @Override
    public String toString() {
        // Prints the list through List.toString, which calls each DataBean.toString, giving for
        // example UploadResult{mStatus=0, mMessage='ok', mData=[DataBean{...}]}.
        return "UploadResult{" +
                "mStatus=" + mStatus +
                ", mMessage='" + mMessage + '\'' +
                ", mData=" + mData +
                '}';
    }

    /**
     * One uploaded file as the server reports it: its id, the URL it is published at and its
     * metadata.
     */
    public static class DataBean {

        @SerializedName("fileId")
        private String mFileId;
        @SerializedName("publishUrl")
        private String mPublishUrl;
        /**
         * Left null when the JSON has no "metadata" object; toString then prints "null" for it.
         */
        @SerializedName("metadata")
        private MetadataBean mMetadata;

        public String getFileId() {
            return mFileId;
        }

        public void setFileId(String fileId) {
            this.mFileId = fileId;
        }

        public String getPublishUrl() {
            return mPublishUrl;
        }

        public void setPublishUrl(String publishUrl) {
            this.mPublishUrl = publishUrl;
        }

        public MetadataBean getMetadata() {
            return mMetadata;
        }

        public void setMetadata(MetadataBean metadata) {
            this.mMetadata = metadata;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "mFileId='" + mFileId + '\'' +
                    ", mPublishUrl='" + mPublishUrl + '\'' +
                    ", mMetadata=" + mMetadata +
                    '}';
        }

        /**
         * Per-file details returned with an upload; the numeric fields read 0 and the boolean
         * false when their keys are absent.
         */
        public static class MetadataBean {

            @SerializedName("duration")
            private int mDuration;
            @SerializedName("isPrivate")
            private boolean mIsPrivate;
            @SerializedName("rawFileName")
            private String mRawFileName;
            @SerializedName("size")
            private int mSize;
            @SerializedName("hash")
            private String mHash;
            @SerializedName("contentType")
            private String mContentType;
            /**
             * Kept as the raw string from the JSON; nothing here parses it into a time value.
             */
            @SerializedName("uploadTime")
            private String mUploadTime;

            public int getDuration() {
                return mDuration;
            }

            public void setDuration(int duration) {
                this.mDuration = duration;
            }

            public boolean isIsPrivate() {
                return mIsPrivate;
            }

            public void setIsPrivate(boolean isPrivate) {
                this.mIsPrivate = isPrivate;
            }

            public String getRawFileName() {
                return mRawFileName;
            }

            public void setRawFileName(String rawFileName) {
                this.mRawFileName = rawFileName;
            }

            public int getSize() {
                return mSize;
            }

            public void setSize(int size) {
                this.mSize = size;
            }

            public String getHash() {
                return mHash;
            }

            public void setHash(String hash) {
                this.mHash = hash;
            }

            public String getContentType() {
                return mContentType;
            }

            public void setContentType(String contentType) {
                this.mContentType = contentType;
            }

            public String getUploadTime() {
                return mUploadTime;
            }

            public void setUploadTime(String uploadTime) {
                this.mUploadTime = uploadTime;
            }

            @Override
            public String toString() {
                // Strings are wrapped in single quotes and numbers and the boolean are printed
                // bare, so a null string shows as 'null'.
                return "MetadataBean{" +
                        "mDuration=" + mDuration +
                        ", mIsPrivate=" + mIsPrivate +
                        ", mRawFileName='" + mRawFileName + '\'' +
                        ", mSize=" + mSize +
                        ", mHash='" + mHash + '\'' +
                        ", mContentType='" + mContentType + '\'' +
                        ", mUploadTime='" + mUploadTime + '\'' +
                        '}';
            }
        }
    }
}
