/*
 * Supplies the user token and upload app key for upload headers. NULL is a do-nothing default that
 * returns empty strings for both.
 */
package com.quavivik.js.intruder;

/**
 * 特殊情况处理的接口
 */
public interface UploadHandler {

    public static final UploadHandler NULL = new UploadHandler() {
        @Override
        public String getUserToken() {
            return "";
        }

        @Override
        public String getUploadAppKey() {
            return "";
        }
    };

    public String getUserToken();

    public String getUploadAppKey();

}
