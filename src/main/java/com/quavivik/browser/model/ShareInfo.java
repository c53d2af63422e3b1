/*
 * Gson maps the page's share JSON onto the private fields through the SerializedName keys.
 * extraData is kept as a raw JsonElement so it can have any JSON shape, and getExtraData turns it
 * into text.
 */
package com.quavivik.browser.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * 页面要分享的内容。platform 为 QQ、QZone、SinaWeibo、WXFriends 或 WXCircle（即时分享时使用）；
 * extraData 为分享结果回调和统计时带上的 JSON。
 */
public class ShareInfo implements BaseJSModelData {

    @SerializedName("title")
    private String mTitle;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("link")
    private String mLink;
    @SerializedName("imageUrl")
    private String mImageUrl;
    @SerializedName("platform")
    private String mPlatform;
    @SerializedName("extraData")
    private JsonElement mExtraData;

    public ShareInfo() {
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getPlatform() {
        return mPlatform;
    }

    /**
     * extraData 的 JSON 文本；页面传的是字符串时原样返回
     */
    public String getExtraData() {
        // An absent key and an explicit JSON null both give null.
        if (mExtraData == null || mExtraData.isJsonNull()) {
            return null;
        }
        // A primitive yields its text without JSON quoting: the string "abc" gives abc and the
        // number 5 gives "5". An object such as {"a":1} gives its serialized JSON, {"a":1}.
        return mExtraData.isJsonPrimitive() ? mExtraData.getAsString() : mExtraData.toString();
    }
}
