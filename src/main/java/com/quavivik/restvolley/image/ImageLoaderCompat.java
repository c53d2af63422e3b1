/*
 * Defines the listener and result types for image loading in the shape of Volley's ImageLoader.
 * Because the listener extends Volley's ErrorListener, it can be passed directly as a Volley
 * request's error listener.
 */
package com.quavivik.restvolley.image;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 图片加载的回调类型（与 Volley ImageLoader 的形式一致）
 */
public class ImageLoaderCompat {

    public interface ImageListener extends Response.ErrorListener {

        /**
         * @param isImmediate 图片来自内存缓存、在加载调用中同步返回时为 true
         */
        void onResponse(ImageContainer response, boolean isImmediate);

        @Override
        void onErrorResponse(VolleyError error);
    }

    /**
     * Holds a bitmap together with the URL it was requested for, and is handed to onResponse.
     */
    public static class ImageContainer {

        private final Bitmap mBitmap;
        private final String mRequestUri;

        public ImageContainer(Bitmap bitmap, String requestUri) {
            mBitmap = bitmap;
            mRequestUri = requestUri;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public String getRequestUri() {
            return mRequestUri;
        }
    }
}
