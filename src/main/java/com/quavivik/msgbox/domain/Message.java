/*
 * Plain serializable record of one message box entry. userId and title are fixed by the
 * constructor and have no setters; every other field is set afterwards. Until then the ints are 0,
 * the flags are false, and the strings and expiredTime are null.
 */
package com.quavivik.msgbox.domain;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 消息盒子里的一条消息。创建时间默认为创建对象的时刻。
 */
public class Message implements Serializable {

    /**
     * id stays 0 until setId is called; nothing in this class assigns it.
     */
    private int id;
    private int typeId;
    private long userId;
    private int msgId;
    private String title;
    private String description;
    private String scheme;
    private String imageUrl;
    private String content;
    /**
     * Captured when the object is created, not when it is stored or sent; setCreateTime can
     * replace it, even with null, and getCreateTime hands out the same mutable Timestamp object.
     */
    private Timestamp createTime = new Timestamp(System.currentTimeMillis());
    /**
     * Stays null until setExpiredTime is called.
     */
    private Timestamp expiredTime;
    /**
     * read and delete both start false; setDelete only changes this flag and removes nothing.
     */
    private boolean read;
    private boolean delete;

    public Message(long userId, String title) {
        this.userId = userId;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public long getUserId() {
        return userId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(Timestamp expiredTime) {
        this.expiredTime = expiredTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
