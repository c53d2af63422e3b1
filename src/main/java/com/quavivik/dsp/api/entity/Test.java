/*
 * Gson model with the same message, status and data envelope as the splash response, but each data
 * entry holds an ElementBean and a G0Bean instead. ElementBean carries five strings, three ints
 * and two doubles under short keys; G0Bean carries six ints and one string. Unlike DSPSplashEntity
 * it does not extend RestVolleyModel, so it has no success-code mapping, and none of its types
 * define an ordering.
 */
package com.quavivik.dsp.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Test {

    @SerializedName ("message")
    private String         mMessage;
    @SerializedName ("status")
    private int            mStatus;
    /**
     * Stays null when the JSON has no data key, so callers should check it before iterating.
     */
    @SerializedName ("data")
    private List<DataBean> mData;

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

    public List<DataBean> getData() {
        return mData;
    }

    public void setData(List<DataBean> data) {
        mData = data;
    }

    /**
     * One data entry; either nested object stays null when its key is missing from the JSON.
     */
    public static class DataBean {

        @SerializedName ("element")
        private ElementBean mElement;
        /**
         * Read from the key g0, the same key DSPCreativeContentParamEntity uses for its ad-info
         * list, though here it binds to a single object.
         */
        @SerializedName ("g0")
        private G0Bean      mG0;

        public ElementBean getElement() {
            return mElement;
        }

        public void setElement(ElementBean element) {
            mElement = element;
        }

        public G0Bean getG0() {
            return mG0;
        }

        public void setG0(G0Bean g0) {
            mG0 = g0;
        }

        /**
         * disc and salpri are doubles so they can hold fractional JSON numbers, while pri, per and
         * contentId are ints.
         */
        public static class ElementBean {

            @SerializedName ("exd")
            private String mExd;
            @SerializedName ("curl")
            private String mCurl;
            @SerializedName ("subtit")
            private String mSubtit;
            /**
             * Primitive fields default to 0 or 0.0 when their key is missing, so a zero here
             * cannot be told apart from an absent value.
             */
            @SerializedName ("pri")
            private int    mPri;
            @SerializedName ("per")
            private int    mPer;
            /**
             * A whole JSON number such as 12 is read into this field as 12.0.
             */
            @SerializedName ("disc")
            private double mDisc;
            @SerializedName ("contentId")
            private int    mContentId;
            @SerializedName ("iurl")
            private String mIurl;
            @SerializedName ("salpri")
            private double mSalpri;
            @SerializedName ("tit")
            private String mTit;

            public String getExd() {
                return mExd;
            }

            public void setExd(String exd) {
                mExd = exd;
            }

            public String getCurl() {
                return mCurl;
            }

            public void setCurl(String curl) {
                mCurl = curl;
            }

            public String getSubtit() {
                return mSubtit;
            }

            public void setSubtit(String subtit) {
                mSubtit = subtit;
            }

            public int getPri() {
                return mPri;
            }

            public void setPri(int pri) {
                mPri = pri;
            }

            public String getIurl() {
                return mIurl;
            }

            public void setIurl(String iurl) {
                mIurl = iurl;
            }

            public int getContentId() {
                return mContentId;
            }

            public void setContentId(int contentId) {
                mContentId = contentId;
            }

            public double getDisc() {
                return mDisc;
            }

            public void setDisc(double disc) {
                mDisc = disc;
            }

            public int getPer() {
                return mPer;
            }

            public void setPer(int per) {
                mPer = per;
            }

            public String getTit() {
                return mTit;
            }

            public void setTit(String tit) {
                mTit = tit;
            }

            public double getSalpri() {
                return mSalpri;
            }

            public void setSalpri(double salpri) {
                mSalpri = salpri;
            }
        }

        /**
         * The keys d0, d1 and d2 are the same JSON keys that CListBean in DSPSplashEntity uses,
         * but here they bind to fields named after the keys themselves.
         */
        public static class G0Bean {

            @SerializedName ("g1")
            private int    mG1;
            @SerializedName ("g2")
            private int    mG2;
            @SerializedName ("d0")
            private int    mD0;
            @SerializedName ("d1")
            private int    mD1;
            @SerializedName ("g4")
            private int    mG4;
            /**
             * The only nullable field in G0Bean; every other field is a primitive that reads as 0
             * when missing.
             */
            @SerializedName ("dq")
            private String mDq;
            @SerializedName ("d2")
            private int    mD2;

            public int getG1() {
                return mG1;
            }

            public void setG1(int g1) {
                mG1 = g1;
            }

            public int getG2() {
                return mG2;
            }

            public void setG2(int g2) {
                mG2 = g2;
            }

            public int getD0() {
                return mD0;
            }

            public void setD0(int d0) {
                mD0 = d0;
            }

            public int getD1() {
                return mD1;
            }

            public void setD1(int d1) {
                mD1 = d1;
            }

            public int getG4() {
                return mG4;
            }

            public void setG4(int g4) {
                mG4 = g4;
            }

            public String getDq() {
                return mDq;
            }

            public void setDq(String dq) {
                mDq = dq;
            }

            public int getD2() {
                return mD2;
            }

            public void setD2(int d2) {
                mD2 = d2;
            }
        }
    }
}
