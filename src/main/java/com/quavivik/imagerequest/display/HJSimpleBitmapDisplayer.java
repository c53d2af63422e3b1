/*
 * Displayer bound to one image URL. It sets the bitmap only when HJImageLoader.isSameImage reports
 * that the target's wrapped view matches that URL.
 */
package com.quavivik.imagerequest.display;

import android.graphics.Bitmap;

import com.quavivik.imagerequest.HJImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class HJSimpleBitmapDisplayer implements HJBaseBitmapDisplayer {

    private final String imageUrl;

    public HJSimpleBitmapDisplayer(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // When the check fails, the call does nothing and the view keeps whatever it already
        // shows.
        if (HJImageLoader.isSameImage(imageUrl, imageAware.getWrappedView())) {
            imageAware.setImageBitmap(bitmap);
        }
    }

}
