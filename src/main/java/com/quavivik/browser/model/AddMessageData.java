/*
 * Holds the fields a web page sends to add a message, filled by Gson through the @SerializedName
 * keys, and turns them into a msgbox Message. Gson uses the no-argument constructor and then sets
 * the fields. toMessage copies all nine fields across and converts the expiry time. Changes made
 * after that call do not reach the Message it returned.
 */
package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.msgbox.domain.Message;

import java.sql.Timestamp;

public class AddMessageData implements BaseJSModelData {

    public AddMessageData() {

    }

    /**
     * The JSON keys differ from the field names, so renaming a field keeps working, but changing a
     * key changes which JSON property fills that field.
     */
    @SerializedName("typeId") private int mTypeID;
    /**
     * Whatever the page sends here is replaced by AddMessageDataProcessor with the runtime user id
     * before toMessage runs.
     */
    @SerializedName("userId") private long mUserID;
    @SerializedName("msgId") private int mMsgId;
    @SerializedName("title") private String mTitle;
    @SerializedName("description") private String mDescription;
    @SerializedName("scheme") private String mScheme;
    @SerializedName("imageUrl") private String mImageUrl;
    @SerializedName("content") private String mContent;
    @SerializedName("expiredTime") private long mExpiredTime;

    public Message toMessage() {
        Message msg = new Message(this.mUserID, this.mTitle);
        msg.setMsgId(this.mMsgId);
        msg.setTypeId(this.mTypeID);
        msg.setDescription(this.mDescription);
        msg.setScheme(this.mScheme);
        msg.setImageUrl(this.mImageUrl);
        msg.setContent(this.mContent);
        // no expiredTime from the page means the message does not expire
        msg.setExpiredTime(this.mExpiredTime > 0 ? new Timestamp(this.mExpiredTime) : null);
        return msg;
    }

    public int getTypeID() {
        return mTypeID;
    }

    public void setTypeID(int typeID) {
        this.mTypeID = typeID;
    }

    public long getUserID() {
        return mUserID;
    }

    public void setUserID(long userID) {
        this.mUserID = userID;
    }

    public int getMsgId() {
        return mMsgId;
    }

    public void setMsgId(int msgId) {
        this.mMsgId = msgId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getScheme() {
        return mScheme;
    }

    public void setScheme(String scheme) {
        this.mScheme = scheme;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public long getExpiredTime() {
        return mExpiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.mExpiredTime = expiredTime;
    }
}
