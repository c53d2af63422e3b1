// Stand-in for the outside download library's status type (hjlib), which cannot be had here.
package com.hjlib.download;

/**
 * 下载状态码：1 等待，2 下载中，4 暂停，8 完成，16 失败
 */
public class DownloadStatus {
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public static class Status {
        public long mStatus;
        public long mCurrentBytes;
        public long mTotalBytes;
        public String mFileName;
    }
}
