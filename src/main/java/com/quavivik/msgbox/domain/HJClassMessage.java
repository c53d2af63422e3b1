/*
 * Gson model of a message list response grouped by type: a status and message, then content with a
 * timestamp and a list of groups. Each group has an icon, name, id and its messages, and each
 * message has an id, title, image and link. The classes have setters only; Gson reads and writes
 * the fields by reflection, so the SerializedName keys are the JSON contract.
 */
package com.quavivik.msgbox.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 消息列表的 JSON 格式：按消息类型分组
 */
public class HJClassMessage {

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("content")
    private ContentBean content;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Payload under content: list is null and timestamp is 0 when those keys are absent, since
     * timestamp is a primitive long.
     */
    public static class ContentBean {
        @SerializedName("timestamp")
        private long timestamp;
        @SerializedName("list")
        private List<ListBean> list;

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * One message type: type_id identifies the group and type_list holds its messages, null when
     * the JSON omits it.
     */
    public static class ListBean {
        @SerializedName("type_iconurl")
        private String typeIconurl;
        @SerializedName("type_name")
        private String typeName;
        @SerializedName("type_id")
        private int typeId;
        @SerializedName("type_list")
        private List<TypeListBean> typeList;

        public void setTypeIconurl(String typeIconurl) {
            this.typeIconurl = typeIconurl;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeList(List<TypeListBean> typeList) {
            this.typeList = typeList;
        }
    }

    /**
     * One message in a group; messageId stays 0 when message_id is missing, because it is a
     * primitive int.
     */
    public static class TypeListBean {
        @SerializedName("message_id")
        private int messageId;
        @SerializedName("message_title")
        private String messageTitle;
        @SerializedName("message_imageurl")
        private String messageImageurl;
        @SerializedName("message_url")
        private String messageUrl;

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public void setMessageImageurl(String messageImageurl) {
            this.messageImageurl = messageImageurl;
        }

        public void setMessageUrl(String messageUrl) {
            this.messageUrl = messageUrl;
        }
    }
}
