/*
 * Immutable record of a scene's name and start time. newInstance stamps the current wall-clock
 * milliseconds, and getTime formats that same timestamp through AnalyticsBaseInfo.
 */
package com.quavivik.bisdk.model;

import com.quavivik.bisdk.utils.AnalyticsBaseInfo;

/**
 * 一个页面/场景的开始记录：名称和开始时间
 */
public class SceneData {

    private final String sceneName;
    private final long timestamp;

    private SceneData(String sceneName, long timestamp) {
        this.sceneName = sceneName;
        this.timestamp = timestamp;
    }

    /**
     * The name is stored unchecked, so a null name stays null.
     */
    public static SceneData newInstance(String sceneName) {
        return new SceneData(sceneName, System.currentTimeMillis());
    }

    public String getSceneName() {
        return sceneName;
    }

    /**
     * 开始时间的文本形式
     */
    public String getTime() {
        return AnalyticsBaseInfo.getTime(timestamp);
    }

    public long getTimestamp() {
        return timestamp;
    }
}
