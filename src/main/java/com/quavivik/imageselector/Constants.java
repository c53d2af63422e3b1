/*
 * Shared search-mode numbers (0, 1 and 2, which must stay distinct), search-history keys and a
 * file URI prefix.
 */
package com.quavivik.imageselector;

public class Constants {

    /**
     * 搜索类型 - 全部
     */
    public static final int CIRCLE_SEARCH_MODE_ALL = 0;
    /**
     * 搜索类型 - 圈子
     */
    public static final int CIRCLE_SEARCH_MODE_CIRCLE = 1;
    /**
     * 搜索类型 - 帖子
     */
    public static final int CIRCLE_SEARCH_MODE_POST = 2;

    /**
     * 保存最近搜索的key
     */
    public static final String KEY_SEARCH_HISTORY = "key_search_history";

    public static final String SEARCH_HISTORY_TYPE_CIRCLE = "circle";

    public static final int TOPIC_DETAIL_GRADE_COMMENTS = 200;

    public static final String FILE_PREFIX = "file://";

}
