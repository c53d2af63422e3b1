/*
 * Immutable, serializable subtitle line whose start time and text are fixed at construction and
 * exposed only through getters.
 */
package com.quavivik.contentframe.module;

import java.io.Serializable;

/**
 * 一行字幕：开始时间（毫秒）与文字
 */
public class TimeLrc implements Serializable {
    private final int timePoint;
    private final String lrcString;

    public TimeLrc(int timePoint, String lrcString) {
        this.timePoint = timePoint;
        this.lrcString = lrcString;
    }

    public int getTimePoint() {
        return timePoint;
    }

    public String getLrcString() {
        return lrcString;
    }
}
