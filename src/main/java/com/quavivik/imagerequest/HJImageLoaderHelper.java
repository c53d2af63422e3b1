/*
 * Factory for preset option builders. The default preset caches in memory and on disk, shows one
 * placeholder while loading, on failure and for an empty URI, decodes as RGB_565 and uses the
 * NONE_SAFE scale type. The avatar and big-image presets start from a new default builder and swap
 * only the three placeholders; each call returns a new builder, so changes by one caller do not
 * reach another.
 */
package com.quavivik.imagerequest;

import android.graphics.Bitmap;

/**
 * HJImageLoaderHelper
 */
public class HJImageLoaderHelper {


    public static IHJImageLoaderBuilder getDefaultDisplayImageOptionsBuilder(){
        HJImageLoaderBuilderImpl builder = HJImageLoaderBuilderImpl.newInstance();

        builder.hjCacheInMemory(true).
                hjCacheOnDisk(true).
                hjShowImageOnLoading(R.drawable.pic_default_dark_middle).
                hjShowImageOnFail(R.drawable.pic_default_dark_middle).
                hjShowImageForEmptyUri(R.drawable.pic_default_dark_middle).
                hjBitmapConfig(Bitmap.Config.RGB_565).
                hjImageScaleType(HJImageLoaderScaleType.NONE_SAFE);

        return builder;
    }

    public static IHJImageLoaderBuilder getUserIconDisplayImageOptionsBuilder(){
        IHJImageLoaderBuilder builder = getDefaultDisplayImageOptionsBuilder();

        // These calls overwrite the default placeholders set on this same builder.
        builder.hjShowImageOnLoading(R.drawable.pic_avatar_default).
                hjShowImageOnFail(R.drawable.pic_avatar_default).
                hjShowImageForEmptyUri(R.drawable.pic_avatar_default);

        return builder;
    }

    public static IHJImageLoaderBuilder getBigImageDisplayImageOptionsBuilder(){
        IHJImageLoaderBuilder builder = getDefaultDisplayImageOptionsBuilder();

        builder.hjShowImageOnLoading(R.drawable.pic_default_large).
                hjShowImageOnFail(R.drawable.pic_default_large).
                hjShowImageForEmptyUri(R.drawable.pic_default_large);

        return builder;
    }

    /**
     * Unlike the presets, this sets no bitmap config or scale type, so the loader's own defaults
     * apply to those.
     */
    public static IHJImageLoaderBuilder getOptionsBuilder(int loadingImageRes){
        IHJImageLoaderBuilder builder = HJImageLoaderBuilderImpl.newInstance();

        builder.hjShowImageOnLoading(loadingImageRes).
                hjShowImageOnFail(loadingImageRes).
                hjShowImageForEmptyUri(loadingImageRes).
                hjCacheInMemory(true).
                hjCacheOnDisk(true);


        return builder;
    }

}
