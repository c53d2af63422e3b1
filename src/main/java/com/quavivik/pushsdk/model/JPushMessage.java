/*
 * Value object for a custom push message. Builder fills all six fields in its constructor and
 * builder() hands the object out. Only four fields have getters, so contentType and
 * richPushFilePath cannot be read from outside.
 */
package com.quavivik.pushsdk.model;

/**
 * JPush 自定义消息
 */
public class JPushMessage {
    private String title;
    private String message;
    private String extra;
    private String contentType;
    private String richPushFilePath;
    private String msgId;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public String getMsgId() {
        return msgId;
    }

    public static class Builder {
        private final JPushMessage mMessage = new JPushMessage();

        public Builder(String title, String message, String extra, String contentType, String richPushFilePath, String msgId) {
            mMessage.title = title;
            mMessage.message = message;
            mMessage.extra = extra;
            mMessage.contentType = contentType;
            mMessage.richPushFilePath = richPushFilePath;
            mMessage.msgId = msgId;
        }

        /**
         * Returns the same instance on every call, so two calls share one object rather than
         * producing two copies.
         */
        public JPushMessage builder() {
            return mMessage;
        }
    }
}
