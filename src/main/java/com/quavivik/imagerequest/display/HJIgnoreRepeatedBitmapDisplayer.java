/*
 * Displayer that sets the decoded bitmap on the target on every call, with no check of which image
 * the view is currently meant to show.
 */
package com.quavivik.imagerequest.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class HJIgnoreRepeatedBitmapDisplayer implements HJBaseBitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(bitmap);
    }

}
