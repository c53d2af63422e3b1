/*
 * Plain holder for one debug log line and its timestamp, filled through setters; the fields start
 * as null and 0.
 */
package com.quavivik.bisdk.model;

/**
 * 一条调试日志
 */
public class LogInfo {

    private String info;
    private long timestamp;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
