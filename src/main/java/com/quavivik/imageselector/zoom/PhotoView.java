package com.quavivik.imageselector.zoom;

import android.content.Context;

/**
 * 可缩放的图片（基于 Chris Banes 的 PhotoView）
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    /**
     * Has only the one-argument constructor, so it cannot be inflated from XML.
     */
    public PhotoView(Context context) {
        super(context);
    }
}
