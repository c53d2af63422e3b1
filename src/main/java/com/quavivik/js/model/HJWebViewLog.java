/*
 * Plain log record without Gson annotations: a message, an HJLogType and an int source that the
 * constants WEB (0) and NATIVE (1) name.
 */
package com.quavivik.js.model;

/**
 * Log数据
 */
public class HJWebViewLog {

    private String message;
    private HJLogType type;
    /**
     * The setters accept any int, not just WEB or NATIVE. The no-arg constructor leaves it at 0,
     * which equals WEB.
     */
    private int from;
    public static final int WEB = 0;
    public static final int NATIVE = 1;

    /**
     * Leaves message and type null and from at 0; the setters must fill them.
     */
    public HJWebViewLog() {

    }

    public HJWebViewLog(String message, HJLogType type, int from) {
        this.message = message;
        this.type = type;
        this.from = from;
    }

    /**
     * 获取消息
     * @return    get Message
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置消息
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 获取Type
     * @return   get type
     */
    public HJLogType getType() {
        return type;
    }

    /**
     * set LogType
     */
    public void setType(HJLogType type) {
        this.type = type;
    }

    /**
     * get log from
     */
    public int getFrom() {
        return from;
    }

    /**
     * set log from
     */
    public void setFrom(int from) {
        this.from = from;
    }
}
