/*
 * Holds a splash response parsed by Gson: a message, an integer status and a list of DataBean
 * entries, each wrapping one CListBean of int and String fields under short JSON keys. It plugs
 * into RestVolleyModel by mapping the code getters onto status and message and by reporting 0 as
 * the success value. DataBean compares by the nested eDate, so a list of entries can be ordered
 * with Collections.sort once every entry has its CListBean.
 */
package com.quavivik.dsp.api.entity;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.RestVolleyModel;

import java.io.Serializable;
import java.util.List;

@Keep
public class DSPSplashEntity extends RestVolleyModel implements Serializable {

    /**
     * Value returned by successCode, so a status of 0 is the success value.
     */
    private static final int STATUS_OK = 0;

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private int    status;
    @SerializedName("data")
    private List<DataBean> data;

    /**
     * The code is read straight from the JSON status field, so getCode and getStatus always agree.
     */
    @Override
    public int getCode() {
        return this.status;
    }

    /**
     * Ignores its argument: the code changes only through setStatus or parsing, which keeps it
     * tied to status.
     */
    @Override
    public void setCode(int code) {
        // do nothing
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public void setMessage(String msg) {
        this.message = msg;
    }

    @Override
    public int successCode() {
        return STATUS_OK;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Entries compare by their CListBean's eDate alone, so two entries with equal eDate compare as
     * equal even if their other fields differ.
     */
    public static class DataBean implements Comparable<DataBean> {

        @SerializedName("d7")
        private CListBean cList;
        @SerializedName("b2")
        private int       sId;
        @SerializedName("b3")
        private String    reqID;

        public CListBean getCList() {
            return cList;
        }

        public void setCList(CListBean cList) {
            this.cList = cList;
        }

        public int getSId() {
            return sId;
        }

        public void setSId(int sId) {
            this.sId = sId;
        }

        public String getReqID() {
            return reqID;
        }

        public void setReqID(String reqID) {
            this.reqID = reqID;
        }

        @Override
        public int compareTo(@NonNull DataBean another) {
            // Subtracts the two eDate values for ascending order: eDate 5 against 3 gives 2, which
            // places this entry after the other. Both entries need a non-null cList, or this
            // throws NullPointerException.
            return this.getCList().getEDate() - another.getCList().getEDate();
        }

        /**
         * Parsed body of an entry from the d-prefixed keys; any field whose key is absent from the
         * JSON stays 0 or null.
         */
        public static class CListBean {

            @SerializedName("d2")
            private int    cId;
            @SerializedName("dn")
            private int    cType;
            @SerializedName("d0")
            private int    caId;
            @SerializedName("dg")
            private int    click;
            @SerializedName("dp")
            private int    color;
            @SerializedName("dr")
            private int    eDate;
            @SerializedName("ds")
            private int    priority;
            @SerializedName("d1")
            private int    stId;
            @SerializedName("dh")
            private String targetUrl;
            @SerializedName("do")
            private int    time;
            @SerializedName("d9")
            private String url;

            public int getCId() {
                return cId;
            }

            public void setCId(int cId) {
                this.cId = cId;
            }

            public int getCType() {
                return cType;
            }

            public void setCType(int cType) {
                this.cType = cType;
            }

            public int getCaId() {
                return caId;
            }

            public void setCaId(int caId) {
                this.caId = caId;
            }

            public int getClick() {
                return click;
            }

            public void setClick(int click) {
                this.click = click;
            }

            public int getColor() {
                return color;
            }

            public void setColor(int color) {
                this.color = color;
            }

            public int getEDate() {
                return eDate;
            }

            public void setEDate(int eDate) {
                this.eDate = eDate;
            }

            public int getPriority() {
                return priority;
            }

            public void setPriority(int priority) {
                this.priority = priority;
            }

            public int getStId() {
                return stId;
            }

            public void setStId(int stId) {
                this.stId = stId;
            }

            public String getTargetUrl() {
                return targetUrl;
            }

            public void setTargetUrl(String targetUrl) {
                this.targetUrl = targetUrl;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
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
