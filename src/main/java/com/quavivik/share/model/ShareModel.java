/*
 * Describes one share request (title, description, link, image URL, an opaque tag and optional
 * media), filled in by chained setters that each return the same instance. ShareModel.create()
 * starts a chain. Fields are public, so the share code reads them directly and can overwrite them,
 * as QQ sharing does with imageUrl.
 */
package com.quavivik.share.model;

import java.io.Serializable;

public class ShareModel implements Serializable {

    /**
     * 分享类型
     */
    public static final int SHARE_TYPE_DEFAULT = 0;

    public static final int SHARE_TYPE_IMAGE = 1;

    public static final int SHARE_TYPE_AUDIO = 2;

    public static final int SHARE_TYPE_APP = 3;

    public static final int SHARE_TYPE_VIDEO = 4;




    /*
    分享标题
     */
    public String shareTitle;

    public String description;

    public String link;

    public String imageUrl;

    public Object mTag;

    /**
     * An AudioShareMedia or VideoShareMedia here makes QQ sharing use the media URL in place of
     * link.
     */
    public BaseShareMedia shareMedia;

    public static ShareModel create() {
        return new ShareModel();
    }


    public ShareModel title(String title) {
        this.shareTitle = title;
        return this;
    }

    public ShareModel description(String des) {
        this.description = des;
        return this;
    }

    public ShareModel link(String linkUrl) {
        this.link = linkUrl;
        return this;
    }

    public ShareModel imageUri(String imageUri) {
        this.imageUrl = imageUri;
        return this;
    }

    public ShareModel shareMedia(BaseShareMedia shareMedia) {
        this.shareMedia = shareMedia;
        return this;
    }

    public ShareModel tag(Object tag) {
        mTag = tag;
        return this;
    }

}
