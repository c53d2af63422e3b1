package com.quavivik.download;

/**
 * Status codes kept in persisted rows; the values are built from bit shifts, and the hex comments
 * give the results.
 */
public class DownloadStatus {

    /**
     * This download was deleted on download manager.
     * STATUS_REMOVED 0xcc (204)
     */
    public static final int STATUS_REMOVED = 1 << 7 | 1 << 6 | 1 << 3 | 1 << 2; // 1100 1100

    /**
     * STATUS_STARTED 0xc0 (192)
     */
    public static final int STATUS_STARTED = 1 << 7 | 1 << 6;

    /**
     * STATUS_CONNECT 0xbf (191) 1011 1111
     */
    public static final int STATUS_CONNECT = 1 << 7 | 1 << 5 | 1 << 4 | 1 << 3 | 1 << 2 | 1 << 1 | 1;

    /**
     * STATUS_ADDED 0xbc (188)
     */
    public static final int STATUS_ADDED = 1 << 7 | 1 << 5 | 1 << 4 | 1 << 3 | 1 << 2;

    /**
     * STATUS_PENDED 0xbe (190)
     */
    public static final int STATUS_PENDED = 1 << 7 | 1 << 5 | 1 << 4 | 1 << 3 | 1 << 2 | 1 << 1;

    /**
     * STATUS_PAUSED 0xc1 (193)
     */
    public static final int STATUS_PAUSED = 1 << 7 | 1 << 6 | 1; // 1100 0001

    /**
     * STATUS_ERROR 0xc4 (196)
     */
    public static final int STATUS_ERROR = 1 << 7 | 1 << 6 | 1 << 2; // 1100 0100

    /**
     * STATUS_DOWNLOAD_COMPLETED 0xc5 (197)
     */
    public static final int STATUS_DOWNLOAD_COMPLETED = 1 << 7 | 1 << 6 | 1 << 2 | 1; // 1100 0101

    /**
     * STATUS_INVALID -1
     */
    public static final int STATUS_INVALID = -1;

}
