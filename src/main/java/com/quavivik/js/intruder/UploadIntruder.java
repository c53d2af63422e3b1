/*
 * Lazily created singleton that forwards token and app-key lookups to a replaceable UploadHandler.
 * Until one is set, it uses UploadHandler.NULL.
 */
package com.quavivik.js.intruder;

/**
 * 处理上传出现的特殊情况
 */
public class UploadIntruder implements UploadHandler {

    private volatile static UploadIntruder sInstance;

    private UploadHandler mUploadHandler = UploadHandler.NULL;

    private UploadIntruder() {
    }

    public static UploadIntruder getInstance() {

        // Double-checked locking: the volatile field makes other threads see a fully built
        // instance.
        if (sInstance == null) {
            synchronized (UploadIntruder.class) {
                if (sInstance == null) {
                    sInstance = new UploadIntruder();
                }
            }
        }

        return sInstance;
    }

    public void setUploadHandler(UploadHandler handler) {
        // A null handler is ignored, so the delegate is never null.
        if (handler != null) {
            mUploadHandler = handler;
        }
    }

    @Override
    public String getUserToken() {
        return mUploadHandler.getUserToken();
    }

    @Override
    public String getUploadAppKey() {
        return mUploadHandler.getUploadAppKey();
    }


}
