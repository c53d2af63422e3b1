/*
 * Gson model of a response carrying a status, a message and a list of creative content items. Each
 * item pairs a free-form "element" value with a DSPActivityElement of int ids, order, template id,
 * cost string and strategy type read from short keys. ElementContent holds title, image, price and
 * click URL strings. No field here is declared with that type, so Gson does not convert an element
 * value into it when this entity is parsed.
 */
package com.quavivik.dsp.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DSPCreativeContentEntity {

    @SerializedName("status")
    private int mStatus;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private List<DSPCreativeContentData> mData;

    /**
     * Starts with an empty list so a new instance returns a non-null getData. Gson uses this
     * constructor, so a response without a "data" key keeps the empty list, while an explicit
     * "data": null replaces it with null.
     */
    public DSPCreativeContentEntity(){
        mData = new ArrayList<>();
    }


    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public List<DSPCreativeContentData> getData() {
        return mData;
    }

    /**
     * Stores the given list as is, null included, which undoes the empty-list default.
     */
    public void setData(List<DSPCreativeContentData> data) {
        mData = data;
    }

    /**
     * One content item; either part may be null when its key is absent from the JSON.
     */
    public static class DSPCreativeContentData{
        @SerializedName("element")
        private Object mElementContents;
        @SerializedName("g0")
        private DSPActivityElement mActivityElements;

        public Object getElementContents() {
            return mElementContents;
        }

        public void setElementContents(Object elementContents) {
            mElementContents = elementContents;
        }

        public DSPActivityElement getActivityElements() {
            return mActivityElements;
        }

        public void setActivityElements(DSPActivityElement mActivityElements) {
            this.mActivityElements = mActivityElements;
        }

        /**
         * Every id here is an int, while DSPCreateContentAdInfo reads its d0, d1 and d2 keys as
         * long. A number outside int range under these keys makes Gson's parse of this class
         * throw.
         */
        public static class DSPActivityElement{

            @SerializedName("d0")
            private int mCAID;
            @SerializedName("d1")
            private int mSTID;
            @SerializedName("d2")
            private int mCID;
            @SerializedName("g1")
            private int mContentType;
            @SerializedName("g2")
            private int mContentId;
            @SerializedName("g3")
            private int mOrder;
            @SerializedName("g4")
            private int mCreativeTemplateId;
            /**
             * Kept as the raw string from the JSON; nothing here parses it as a number.
             */
            @SerializedName("dq")
            private String mCost;
            @SerializedName("d10")
            private int mResourceId;
            @SerializedName("dz")
            private int mStrategyType;

            public int getStrategyType() {
                return mStrategyType;
            }

            public void setStrategyType(int strategyType) {
                mStrategyType = strategyType;
            }

            public int getCAID() {
                return mCAID;
            }

            public void setCAID(int CAID) {
                mCAID = CAID;
            }

            public int getSTID() {
                return mSTID;
            }

            public void setSTID(int STID) {
                mSTID = STID;
            }

            public int getResourceId() {
                return mResourceId;
            }

            public void setResourceId(int resourceId) {
                mResourceId = resourceId;
            }

            public int getCID() {
                return mCID;
            }

            public void setCID(int CID) {
                mCID = CID;
            }

            public String getCost() {
                return mCost;
            }

            public void setCost(String cost) {
                mCost = cost;
            }

            public int getContentType() {
                return mContentType;
            }

            public void setContentType(int ContentType) {
                mContentType = ContentType;
            }

            public int getContentId() {
                return mContentId;
            }

            public void setContentId(int ContentId) {
                mContentId = ContentId;
            }

            public int getCreativeTemplateId() {
                return mCreativeTemplateId;
            }

            public void setCreativeTemplateId(int CreativeTemplateId) {
                mCreativeTemplateId = CreativeTemplateId;
            }

            public int getOrder() {
                return mOrder;
            }

            public void setOrder(int Order) {
                mOrder = Order;
            }
        }

        /**
         * Plain string holder for one element's title, image, price and click URL; it has no link
         * to DSPActivityElement beyond sharing the outer class.
         */
        public static class ElementContent{
            @SerializedName("title")
            private String mTitle;
            @SerializedName("img")
            private String mImg;
            @SerializedName("price")
            private String mPrice;
            @SerializedName("click_url")
            private String mClickUrl;

            public String getClickUrl() {
                return mClickUrl;
            }

            public void setClickUrl(String clickUrl) {
                mClickUrl = clickUrl;
            }

            public String getImg() {
                return mImg;
            }

            public void setImg(String img) {
                mImg = img;
            }

            public String getPrice() {
                return mPrice;
            }

            public void setPrice(String price) {
                mPrice = price;
            }

            public String getTitle() {
                return mTitle;
            }

            public void setTitle(String title) {
                mTitle = title;
            }
        }


    }

}
