/*
 * Holds a visible or hidden flag for each share channel, stored in a map keyed by enum ordinal, so
 * that panels can ask which channels to show. Callers start from create(), chain display or
 * unDisplay, and read results back through getChannelConfig, which always returns a non-null
 * config.
 */
package com.quavivik.share;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ShareConfig implements Serializable {
    /**
     * Keys are ShareChannel.ordinal(), not getValue(); the two agree for the current declaration
     * order.
     */
    private Map<Integer, ShareChannel.ChannelConfig> channelConfigs = new HashMap<>();

    /**
     * Every channel starts with its own visible config.
     */
    private ShareConfig() {
        channelConfigs.put(ShareChannel.CHANNEL_QQ_FRIEND.ordinal(), ShareChannel.ChannelConfig.create());
        channelConfigs.put(ShareChannel.CHANNEL_QQ_ZONE.ordinal(), ShareChannel.ChannelConfig.create());
        channelConfigs.put(ShareChannel.CHANNEL_SINA_WEIBO.ordinal(), ShareChannel.ChannelConfig.create());
        channelConfigs.put(ShareChannel.CHANNEL_WX_CIRCLE.ordinal(), ShareChannel.ChannelConfig.create());
        channelConfigs.put(ShareChannel.CHANNEL_WX_FRIEND.ordinal(), ShareChannel.ChannelConfig.create());
        channelConfigs.put(ShareChannel.CHANNEL_TENCENT_WEIBO.ordinal(), ShareChannel.ChannelConfig.create());
    }

    public static ShareConfig create() {
        return new ShareConfig();
    }

    /**
     * A null channel is ignored.
     */
    public ShareConfig display(ShareChannel shareChannel) {
        if (shareChannel != null) {
            getChannelConfigInner(shareChannel).displayEnable(true);
        }
        return this;
    }

    public ShareConfig unDisplay(ShareChannel shareChannel) {
        if (shareChannel != null) {
            getChannelConfigInner(shareChannel).displayEnable(false);
        }
        return this;
    }


    /**
     * Unlike getChannelConfig, this has no fallback and relies on the constructor having filled an
     * entry for each channel.
     */
    private ShareChannel.ChannelConfig getChannelConfigInner(ShareChannel channel) {
        return channelConfigs.get(channel.ordinal());
    }

    /**
     * For a null or unmapped channel, this returns a fresh default (visible) config. That config
     * is not stored, so changing it has no effect on this ShareConfig.
     */
    public ShareChannel.ChannelConfig getChannelConfig(ShareChannel channel) {
        ShareChannel.ChannelConfig config;
        if (channel == null) {
            config = ShareChannel.ChannelConfig.create();
        } else {
            config = channelConfigs.get(channel.ordinal());
            if (config == null) {
                config = ShareChannel.ChannelConfig.create();
            }
        }
        return config;
    }
}
