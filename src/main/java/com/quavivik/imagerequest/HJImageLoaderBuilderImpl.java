/*
 * Fluent wrapper around DisplayImageOptions.Builder: each hj setter forwards to the wrapped
 * builder and returns this so calls chain. The constructor calls hjCreate, which swaps in a fresh
 * wrapped builder and drops all settings made so far. The custom displayer is also kept in its own
 * field so callers such as HJImageLoader.displayImage can check whether one was set.
 */
package com.quavivik.imagerequest;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.quavivik.imagerequest.display.HJBaseBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class HJImageLoaderBuilderImpl implements IHJImageLoaderBuilder{

    /**
     * Settings accumulate here until hjBuildUniversalImageImageOptions builds options from them;
     * the same instance can be built more than once.
     */
    private DisplayImageOptions.Builder builder;
    public static HJImageLoaderBuilderImpl newInstance(){
        return new HJImageLoaderBuilderImpl();
    }

    /**
     * Only hjDisplayer sets this; hjDisplayerWithFadeInBitmapDisplayer replaces the wrapped
     * displayer without touching it, so hjGetDisplayer can return a displayer that is no longer
     * the one in use.
     */
    private HJBaseBitmapDisplayer baseBitmapDisplayer;

    public HJImageLoaderBuilderImpl() {
        hjCreate();
    }

    @Override
    public IHJImageLoaderBuilder hjShowImageOnLoading(int imageRes) {
        builder.showImageOnLoading(imageRes);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjShowImageOnLoading(Drawable drawable) {
        builder.showImageOnLoading(drawable);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjShowImageForEmptyUri(int imageRes) {
        builder.showImageForEmptyUri(imageRes);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjShowImageForEmptyUri(Drawable drawable) {
        builder.showImageForEmptyUri(drawable);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjShowImageOnFail(int imageRes) {
        builder.showImageOnFail(imageRes);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjShowImageOnFail(Drawable drawable) {
        builder.showImageOnFail(drawable);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjCacheInMemory(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjCacheOnDisk(boolean cacheOnDisk) {
        builder.cacheOnDisk(cacheOnDisk);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjImageScaleType(HJImageLoaderScaleType imageScaleType) {
        // The HJImageLoaderScaleType value turns itself into the loader's scale type through
        // build.
        builder.imageScaleType(imageScaleType.build(imageScaleType));
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjBitmapConfig(Bitmap.Config bitmapConfig) {
        builder.bitmapConfig(bitmapConfig);
        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjDisplayerWithFadeInBitmapDisplayer(int durationMillis,
            boolean animateFromNetwork,
            boolean animateFromDisk,
            boolean animateFromMemory) {

        // Fades the image in over durationMillis; the three flags choose whether to animate images
        // that come from network, disk or memory.
        builder.displayer(new FadeInBitmapDisplayer(durationMillis,
                animateFromNetwork,
                animateFromDisk,
                animateFromMemory));

        return this;
    }

    @Override
    public IHJImageLoaderBuilder hjDisplayer(HJBaseBitmapDisplayer baseBitmapDisplayer) {
        this.baseBitmapDisplayer = baseBitmapDisplayer;
        builder.displayer(baseBitmapDisplayer);
        return this;
    }

    @Override
    public HJBaseBitmapDisplayer hjGetDisplayer() {
        return this.baseBitmapDisplayer;
    }

    @Override
    public IHJImageLoaderBuilder hjCreate() {
        // Drops every earlier setting; baseBitmapDisplayer is left as it was, so hjGetDisplayer
        // still returns the old displayer.
        builder = new DisplayImageOptions.Builder();

        return this;
    }

    @Override
    public DisplayImageOptions hjBuildUniversalImageImageOptions() {
        // The constructor has already called hjCreate, so this branch only guards against a null
        // builder.
        if (builder == null) {
            hjCreate();
        }
        return builder.build();
    }

}
