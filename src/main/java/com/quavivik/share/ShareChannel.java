/*
 * Enumerates the six share targets, each with a fixed int code returned by getValue. The nested
 * ChannelConfig holds a per-channel display flag that defaults to true.
 */
package com.quavivik.share;

import java.io.Serializable;

public enum ShareChannel implements Serializable {
    /**
     * QQ好友
     */
    CHANNEL_QQ_FRIEND(0),
    /**
     * QQ空间
     */
    CHANNEL_QQ_ZONE(1),
    /**
     * 腾讯微博
     */
    CHANNEL_TENCENT_WEIBO(2),
    /**
     * 新浪微博
     */
    CHANNEL_SINA_WEIBO(3),
    /**
     * 微信好友
     */
    CHANNEL_WX_FRIEND(4),
    /**
     * 朋友圈
     */
    CHANNEL_WX_CIRCLE(5);

    /**
     * For every constant as declared, this code equals ordinal(), running 0 through 5.
     */
    private int mValue = 0;

    ShareChannel(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }


    /**
     * Built only through create(). displayEnable returns this, so calls can be chained as
     * ShareConfig does.
     */
    public static class ChannelConfig implements Serializable {
        public boolean isDisplayEnable = true;

        private ChannelConfig() {
        }

        public static ChannelConfig create() {
            return new ChannelConfig();
        }

        /**
         * 是否显示该渠道
         * @param enable true display false hidden
         */
        public ChannelConfig displayEnable(boolean enable) {
            isDisplayEnable = enable;
            return this;
        }
    }
}
