/*
 * Holds the column names under which a download record's fields are stored. DownloadInfo uses the
 * same names to read Cursor rows and ContentValues and to write ContentValues, so renaming a
 * constant changes the reading and the writing side at once.
 */
package com.quavivik.download.model;

public class DownloadColumns {

    /**
     * Downloadinfo唯一键
     */
    public static final String COLUMN_TASK_ID = "_id";

    /**
     * 下载信息的标签
     */
    public static final String COLUMN_TASK_TAG = "task_id";

    /**
     * 请求链接
     */
    public static final String COLUMN_TASK_URL = "task_url";

    /**
     * 下载后文件的存储路径
     */
    public static final String COLUMN_TASK_PATH = "file_path";

    /**
     * 优先级
     */
    public static final String COLUMN_TASK_PRIORITY = "task_priority";

    /**
     * 任务状态
     */
    public static final String COLUMN_TASK_STATUS = "task_status";

    /**
     * 文件总大小
     */
    public static final String COLUMN_TASK_TOTAL = "total_bytes";

    /**
     * 已下载大小
     */
    public static final String COLUMN_TASK_DOWNLOADED = "downloaded_bytes";

    /**
     * 错误代码
     */
    public static final String COLUMN_TASK_ERROR = "error_code";

    /**
     * 任务名
     */
    public static final String COLUMN_TASK_NAME = "target_name";

    /**
     * 文件名
     */
    public static final String COLUMN_TASK_FILENAME = "task_filename";

    /**
     * Read and written as a long in DownloadInfo, like the modify time below.
     */
    public static final String COLUMN_TASK_ADD_TIME = "task_timestamp";

    public static final String COLUMN_TASK_MODIFY_TIME = "task_modify_time";

    /**
     * Three free-form text columns, each read and written as a string.
     */
    public static final String COLUMN_TASK_PLUSINFO_VAR_1 = "plus_info_1";

    public static final String COLUMN_TASK_PLUSINFO_VAR_2 = "plus_info_2";

    public static final String COLUMN_TASK_PLUSINFO_VAR_3 = "plus_info_3";

    public static final String COLUMN_TASK_MIME_TYPE = "mime_type";

    /**
     * Read as an int, like priority, status and error code.
     */
    public static final String COLUMN_TASK_HTTP_STATUS = "http_status";

    public static final String COLUMN_TASK_MD5 = "_md5";

    /**
     * Lists all 19 column names, each once, in an order that differs from the declarations;
     * DownloadInfo looks columns up by name, so this order does not matter there.
     */
    public static final String[] COLUMNS = new String[] { COLUMN_TASK_ID, COLUMN_TASK_TAG, COLUMN_TASK_URL, COLUMN_TASK_PRIORITY, COLUMN_TASK_STATUS, COLUMN_TASK_TOTAL, COLUMN_TASK_DOWNLOADED,
            COLUMN_TASK_PATH, COLUMN_TASK_NAME, COLUMN_TASK_ERROR, COLUMN_TASK_FILENAME, COLUMN_TASK_ADD_TIME, COLUMN_TASK_MODIFY_TIME, COLUMN_TASK_PLUSINFO_VAR_1, COLUMN_TASK_PLUSINFO_VAR_2,
            COLUMN_TASK_PLUSINFO_VAR_3, COLUMN_TASK_MIME_TYPE,COLUMN_TASK_HTTP_STATUS,COLUMN_TASK_MD5 };
}
