package com.quavivik.bisdk.analytics.constant;

/**
 * BI数据扩展字段,新增数据字段请到ExtraKey.java中定义
 */
public final class PlusDataDefine {
    /**
     * 离开时长。
     */
    public static final String PLUS_DURATION = "__duration__";

    /**
     * 离开次数。
     */
    public static final String PLUS_COUNT = "__ct__";

    /**
     * 社交分享链接地址。
     */
    public static final String PLUS_SOCIAL_SHARE_LINK = "link";

    /**
     * 社交分享平台。
     */
    public static final String PLUS_SOCIAL_SHARE_PLATFORM = "platform";

    /**
     * 点赞类型。
     */
    public static final String PLUS_SOCIAL_LIKE = "type";

    /**
     * 评论标签。
     */
    public static final String PLUS_SOCIAL_COMMENT_LABEL = "label";

}
