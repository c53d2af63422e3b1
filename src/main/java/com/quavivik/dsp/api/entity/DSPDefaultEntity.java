/*
 * Gson model of a status, message and data response that fits the RestVolleyModel contract.
 * getCode returns the JSON "status" value and successCode returns STATUS_OK, which is 0, giving
 * that contract both values to compare. @Keep stops code shrinking from stripping or renaming the
 * class. The nested DataBean is Serializable too, so the whole object, data included, can pass
 * through Java serialization.
 */
package com.quavivik.dsp.api.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.RestVolleyModel;

import java.io.Serializable;

@Keep
public class DSPDefaultEntity extends RestVolleyModel implements Serializable{

    private static final int STATUS_OK = 0;


    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Code and status are one value: getCode reads status, and setCode stores nothing, so only
     * setStatus or parsing changes what getCode returns.
     */
    @SuppressWarnings("unused")
    @Override
    public int getCode() {
        return status;
    }

    @SuppressWarnings("unused")
    @Override
    public void setCode(int code) {

    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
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

    /**
     * Must be Serializable as well, since it is a field of the Serializable outer entity.
     */
    public static class DataBean implements Serializable {

        @SerializedName("resolution")
        private String resolution;
        @SerializedName("url")
        private String url;
        @SerializedName("click")
        private int click;
        @SerializedName("cId")
        private int cId;
        @SerializedName("sId")
        private int sId;
        @SerializedName("targetUrl")
        private String targetUrl;

        /**
         * Has no annotation, so Gson maps it by its field name "requestID". It is filled from the
         * JSON only if that key is present, otherwise only through setRequestID.
         */
        private String requestID;

        public String getRequestID() {
            return requestID;
        }

        public void setRequestID(String requestID) {
            this.requestID = requestID;
        }

        public int getCId() {
            return cId;
        }

        public void setCId(int cId) {
            this.cId = cId;
        }

        public int getClick() {
            return click;
        }

        public void setClick(int click) {
            this.click = click;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public int getSId() {
            return sId;
        }

        public void setSId(int sId) {
            this.sId = sId;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
