/*
 * Describes a JSON reply whose data carries a session id, a request id, an app key and a list of
 * entries, each with three ids and an image address. As in the ad entity, getCode() returns the
 * status field and successCode() returns 0, while setCode() has an empty body. Unlike that entity,
 * data has no default value, so getData() returns null when the reply lacks the key.
 */
package com.quavivik.dsp.api.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.RestVolleyModel;

import java.io.Serializable;
import java.util.List;

@Keep
public class DSPSplashDownloadEntity extends RestVolleyModel implements Serializable {

    private static final int STATUS_OK = 0;

    @SerializedName("data")
    private DataBean data;
    @SerializedName("message")
    private String message;
    /**
     * Defaults to 0 when missing, which is also the success value successCode() returns.
     */
    @SerializedName("status")
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public int getCode() {
        return status;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setCode(int code) {

    }

    @Override
    public int successCode() {
        return STATUS_OK;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Unlike the outer entity, this class and its item class do not implement Serializable.
     */
    public static class DataBean {

        @SerializedName("b2")
        private int sID;
        @SerializedName("b3")
        private String reqID;
        @SerializedName("bf")
        private String appKey;
        /**
         * Null when d7 is absent, so check it before iterating. Each item reads d0, d1 and d2 as
         * ints and d9 as the address string.
         */
        @SerializedName("d7")
        private List<cListBean> cList;

        public int getSID() {
            return sID;
        }

        public void setSID(int sid) {
            this.sID = sid;
        }

        public String getReqID() {
            return reqID;
        }

        public void setReqID(String reqID) {
            this.reqID = reqID;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public List<cListBean> getCList() {
            return cList;
        }

        public void setCList(List<cListBean> cList) {
            this.cList = cList;
        }

        /**
         * Uses the same d0 to d2 keys as ADInfo in the ad entity but as int, so an id above
         * 2147483647 throws here while ADInfo accepts it.
         */
        public static class cListBean {
            /**
             * d0 : 活动ID
             * d1 : 策略ID
             * d2 : 创意id
             * d9 : 图片的地址
             */

            @SerializedName("d0")
            private int caID;
            @SerializedName("d1")
            private int stID;
            @SerializedName("d2")
            private int cID;
            @SerializedName("d9")
            private String url;

            public int getCaID() {
                return caID;
            }

            public void setCaID(int caID) {
                this.caID = caID;
            }

            public int getStID() {
                return stID;
            }

            public void setStID(int stID) {
                this.stID = stID;
            }

            public int getCID() {
                return cID;
            }

            public void setCID(int cID) {
                this.cID = cID;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
