/*
 * Looks up report endpoint addresses in SharedDatabase by numeric id. It fails with an exception
 * instead of returning an address that cannot be used.
 */
package com.quavivik.bisdk.utils.crypto;

import com.quavivik.bisdk.analytics.exception.AnalyticsArgumentException;
import com.quavivik.database.SharedDatabase;

/**
 * 统计上报的接口地址。地址是应用的设置，存在 SharedDatabase 的 "analytics_api_&lt;id&gt;" 下，
 * 由使用统计SDK的应用写入；没有设置的接口抛出 {@link AnalyticsCryptoException}，调用方因而不上报。
 */
public class AnalyticsApi {

    public static final String SETTING_PREFIX = "analytics_api_";

    /**
     * @param id 5 崩溃日志、7 客户端信息、11 日志配置、12 批量数据
     */
    public static String getApi(int id) {
        // Only ids 5, 7, 11 and 12 pass this check; for example, 6 throws
        // AnalyticsArgumentException before any lookup.
        if (id != 5 && id != 7 && id != 11 && id != 12) {
            throw new AnalyticsArgumentException("unknown analytics api " + id);
        }
        // For id 7 the key read is "analytics_api_7". A missing value and an empty value are
        // treated the same.
        String api = SharedDatabase.instance().getString(SETTING_PREFIX + id, null);
        if (api == null || api.length() == 0) {
            throw new AnalyticsCryptoException("no address set for analytics api " + id);
        }
        return api;
    }
}
