/*
 * Report body carrying only the common fields: toString wraps CommonInfo's members in braces to
 * make one JSON object. The alias choice comes from commonInfo's own flag, not from this object's.
 */
package com.quavivik.bisdk.model.reporter;

import com.quavivik.bisdk.analytics.IReportInfo;
import com.quavivik.bisdk.model.AliasUseable;

/**
 * 获取日志配置时上报的数据，只有公共字段
 */
public class LogConfigInfo extends AliasUseable implements IReportInfo {

    private final CommonInfo commonInfo;

    public LogConfigInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    @Override
    public String toString() {
        return "{" + commonInfo.toString() + "}";
    }
}
