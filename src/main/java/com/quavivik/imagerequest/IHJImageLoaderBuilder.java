/*
 * Defines a chainable builder for image display settings. Each setter returns the builder, so
 * calls can be strung together. The chain ends in hjBuildUniversalImageImageOptions, which yields
 * the Universal Image Loader DisplayImageOptions.
 */
package com.quavivik.imagerequest;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.quavivik.imagerequest.display.HJBaseBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public interface IHJImageLoaderBuilder {

    public IHJImageLoaderBuilder hjCreate();

    public IHJImageLoaderBuilder hjCacheInMemory(boolean isCacheInMemory);

    public IHJImageLoaderBuilder hjCacheOnDisk(boolean isCacheOnDisk);

    public IHJImageLoaderBuilder hjShowImageOnFail(int resId);

    public IHJImageLoaderBuilder hjShowImageForEmptyUri(int resId);

    public IHJImageLoaderBuilder hjBitmapConfig(Bitmap.Config config);

    public IHJImageLoaderBuilder hjShowImageOnLoading(int resId);

    public IHJImageLoaderBuilder hjImageScaleType(HJImageLoaderScaleType scaleType);

    /**
     * Drawable overloads of the three resource-id placeholder setters above, so a caller can pass
     * either form.
     */
    public IHJImageLoaderBuilder hjShowImageForEmptyUri(Drawable drawable);

    public IHJImageLoaderBuilder hjShowImageOnFail(Drawable drawable);

    public IHJImageLoaderBuilder hjShowImageOnLoading(Drawable drawable);

    /**
     * Takes a duration in milliseconds plus three booleans that choose which kinds of display are
     * animated.
     */
    public IHJImageLoaderBuilder hjDisplayerWithFadeInBitmapDisplayer(int durationMillis, boolean animateFirstDisplay, boolean animateFromNetwork, boolean animateFromMemory);

    public IHJImageLoaderBuilder hjDisplayer(HJBaseBitmapDisplayer displayer);

    /**
     * Returns the package's own HJBaseBitmapDisplayer type rather than the library
     * BitmapDisplayer.
     */
    public HJBaseBitmapDisplayer hjGetDisplayer();

    public DisplayImageOptions hjBuildUniversalImageImageOptions();
}
