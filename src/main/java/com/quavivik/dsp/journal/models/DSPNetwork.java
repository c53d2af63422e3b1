/*
 * Maps NetworkUtils connection type codes to the lowercase names used in reports, with UNKNOWN as
 * the fallback.
 */
package com.quavivik.dsp.journal.models;

import com.quavivik.common.util.NetworkUtils;

/**
 * 上报用的网络类型
 */
public enum DSPNetwork {
    WIFI(NetworkUtils.TYPE_WIFI, "wifi"),
    MOBILE_4G(NetworkUtils.TYPE_4G, "4g"),
    MOBILE_3G(NetworkUtils.TYPE_3G, "3g"),
    MOBILE_2G(NetworkUtils.TYPE_2G, "2g"),
    NONE(NetworkUtils.TYPE_NONE, "none"),
    UNKNOWN(NetworkUtils.TYPE_UNKNOWN, "unknown");

    private final int mType;
    private final String mName;

    DSPNetwork(int type, String name) {
        mType = type;
        mName = name;
    }

    /**
     * @param type {@link NetworkUtils#type} 的结果
     */
    public static DSPNetwork value(int type) {
        // Scans the constants in declaration order; the first one with a matching code wins, and
        // an unmatched code returns UNKNOWN.
        for (DSPNetwork network : values()) {
            if (network.mType == type) {
                return network;
            }
        }
        return UNKNOWN;
    }

    public String getName() {
        return mName;
    }
}
