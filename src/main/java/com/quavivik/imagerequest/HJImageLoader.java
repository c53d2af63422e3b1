/*
 * Static facade over Universal Image Loader's singleton; initImageLoader must run before any
 * display, load or disk-cache call and sets the cache limits and default display options.
 * displayImage tags the view with its URI before loading and clears the tag on failure, and
 * isSameImage and needRefreshImageView compare against that tag so a reused view can skip
 * reloading the same image. LOADER_CONFIG presets map to option builders from HJImageLoaderHelper,
 * and buildLocalImageUri prefixes a local resource with the scheme the loader expects.
 */
package com.quavivik.imagerequest;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.imagerequest.display.HJSimpleBitmapDisplayer;
import com.quavivik.imagerequest.utils.NumberUtils;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * ImageLoader的代理
 * 
 * 功能:
 * <p/>
 * 1. 增加内存缓存和磁盘缓存
 * 2. 包装ImageLoader
 */
public class HJImageLoader {


    private static ImageLoader getLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * 初始化ImageLoader
     */
    public static void initImageLoader(Context aContext) {

        // These defaults apply whenever a display call passes null options; they come from the
        // same builder as the DEFAULT preset.
        DisplayImageOptions options = HJImageLoaderHelper.getDefaultDisplayImageOptionsBuilder().hjBuildUniversalImageImageOptions();

        // Memory cache takes 13 percent of the app's available memory, and the disk cache is
        // capped at 200 * 1024 * 1024 = 209,715,200 bytes and 300 files named by the MD5 of the
        // URI. Thread priority is MIN_PRIORITY + 2 = 3, and the screen's width and height are
        // passed as the size limits for images written to disk.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(aContext).
                threadPriority(Thread.MIN_PRIORITY + 2).
                denyCacheImageMultipleSizesInMemory().
                memoryCacheSizePercentage(13).
                diskCacheFileNameGenerator(new Md5FileNameGenerator()).
                diskCacheSize(200 * 1024 * 1024).
                diskCacheFileCount(300).
                diskCacheExtraOptions(ScreenUtils.getScreenSize(aContext).x, ScreenUtils.getScreenSize(aContext).y, null).
                tasksProcessingOrder(QueueProcessingType.FIFO).
                defaultDisplayImageOptions(options);

        // ImageLoader.init keeps the first configuration; a second call leaves it unchanged.
        getLoader().init(builder.build());
    }



    /**
     * @see ImageLoader#resume()
     */
    public static void resume() {
        getLoader().resume();
    }

    /**
     * @see ImageLoader#pause()
     */
    public static void pause() {
        getLoader().pause();
    }

    /**
     * 显示Image
     *
     * @param url
     * @param imageView
     */
    public static void displayImage(String url, ImageView imageView) {
        // Uses the DEFAULT preset; since that preset sets no displayer, the overload below adds an
        // HJSimpleBitmapDisplayer for this URL.
        displayImage(url, imageView, getDisplayIHJImageLoaderBuilder(LOADER_CONFIG.DEFAULT));
    }

    /**
     * 显示Image
     *
     * @param url
     * @param imageView
     */
    public static void displayImage(String url, ImageView imageView, LOADER_CONFIG config) {
        displayImage(url, imageView, getDisplayIHJImageLoaderBuilder(config));
    }

    /**
     * 显示Image
     *
     * @param url
     * @param imageView
     * @param builder
     */
    public static void displayImage(String url, ImageView imageView, IHJImageLoaderBuilder builder) {

        DisplayImageOptions options = null;

        // A null builder leaves options null, so the configured defaults apply. A builder without
        // a displayer is given one for this URL and keeps it, so reusing that builder for another
        // URL keeps the first URL's displayer.
        if (builder != null) {
            if (builder.hjGetDisplayer() == null)
                builder.hjDisplayer(new HJSimpleBitmapDisplayer(url));
            options = builder.hjBuildUniversalImageImageOptions();
        }

        // The tag is set before loading starts, so it always reflects the newest request; the
        // failure callback clears it so a later needRefreshImageView check treats the view as
        // needing a reload.
        attachImage(url, imageView);

        getLoader().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                //移除AttachTag
                unAttachImage(view);
            }
        });
    }

    /**
     * 显示Image，来自于Resource
     *
     * @param resId
     * @param imageView
     */
    public static void displayImageFromDrawableRes(int resId, ImageView imageView) {
        //手动处理简单的view重用问题
        if (!(needRefreshImageView(NumberUtils.toString(resId), imageView))) {
            return;
        }
        // Stores the same NumberUtils.toString(resId) value that was just compared, so a second
        // call with the same id on this view returns early.
        attachImage(NumberUtils.toString(resId), imageView);
        imageView.setImageResource(resId);
    }

    /**
     * @see ImageLoader#loadImage(String, com.nostra13.universalimageloader.core.listener.ImageLoadingListener)
     */
    public static void loadImage(String uri,
                                 HJImageLoaderListener listener) {
        getLoader().loadImage(uri, listener);
    }


    /**
     * cutomize DisplayImageOptions
     */
    public static void loadImage(String uri,
                                 IHJImageLoaderBuilder builder,
                                 HJImageLoaderListener listener) {

        // A null target size leaves sizing to the loader; builder must be non-null here, unlike in
        // displayImage.
        getLoader().loadImage(uri, null, builder.hjBuildUniversalImageImageOptions(), listener);
    }


    /**
     * 按指定尺寸和配置加载图片，结果通过listener回调
     *
     * @param uri
     * @param targetImageSize
     * @param builder
     * @param listener
     */
    public static void loadImage(String uri,
                                 HJImageSize targetImageSize,
                                 IHJImageLoaderBuilder builder,
                                 HJImageLoaderListener listener) {

        getLoader().loadImage(uri, targetImageSize, builder.hjBuildUniversalImageImageOptions(), listener);
    }



    private static IHJImageLoaderBuilder getDisplayIHJImageLoaderBuilder(LOADER_CONFIG config) {
        IHJImageLoaderBuilder builder = null;
        // Each helper call returns a new builder, so a displayer added in displayImage does not
        // carry into later calls. A null config throws NullPointerException in the switch.
        switch (config) {

            case AVATAR:
                builder = HJImageLoaderHelper.getUserIconDisplayImageOptionsBuilder();
                break;

            case DEFAULT:
                builder = HJImageLoaderHelper.getDefaultDisplayImageOptionsBuilder();
                break;

            case BIG:
                builder = HJImageLoaderHelper.getBigImageDisplayImageOptionsBuilder();
                break;
            default:
                builder = HJImageLoaderHelper.getDefaultDisplayImageOptionsBuilder();
        }
        return builder;
    }


    public enum LOADER_CONFIG {
        /**
         * Default
         */
        DEFAULT,

        /**
         * 用户图标
         */
        AVATAR,

        /**
         * 大图
         */
        BIG,
    }

    public enum LOADER_RES {
        DRAWABLE,
        ASSETS,
        PROVIDER,
        FILE
    }

    /**
     * 是否是一样的图片
     * @param uri The URI of the image to check
     * @param imageView  imageView
     * @return true if uri is the same，otherwise false
     *
     */
    public static boolean isSameImage(String uri,View imageView) {

        // True only when the view's tag is a non-empty String equal to uri; a null view, a missing
        // tag or a non-String tag give false.
        if (imageView == null) {
            return false;
        }
        Object obj = imageView.getTag(R.id.hj_imageloader_tag_uri);
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof String)) {
            return false;
        }
        String imageUri = String.valueOf(obj);
        if (TextUtils.isEmpty(imageUri)) {
            return false;
        }
        if (imageUri.equals(uri)) {
            return true;
        }
        return false;
    }

    /**
     * For a non-null view this is exactly the negation of isSameImage, so a missing, non-String,
     * empty or different tag means refresh; a null view gives false from both methods.
     */
    public static boolean needRefreshImageView(String uri,View imageView) {

        boolean needRefresh = false;
        if (imageView != null) {
            //比对new tag跟old tag是否一致
            Object obj = imageView.getTag(R.id.hj_imageloader_tag_uri);
            if (obj == null) {
                needRefresh = true;
            } else if (obj instanceof String) {
                String imageUri = String.valueOf(obj);
                if (!TextUtils.isEmpty(imageUri)) {
                    if (imageUri.equals(uri)) {
                        needRefresh = false;
                    } else {
                        //不一致，表示imageUri有变，因此需要刷新
                        needRefresh = true;
                    }
                } else {
                    //url空，需要刷新
                    needRefresh = true;
                }
            } else {
                //tag不是String，需要刷新
                needRefresh = true;
            }
        }
        return needRefresh;
    }

    /**
     * 依附image
     */
    public static void attachImage(String uri, View imageView) {
        if (imageView != null) {
            // Writes the same tag key that isSameImage and needRefreshImageView read, so any other
            // setTag with this id would change their answers.
            imageView.setTag(R.id.hj_imageloader_tag_uri, uri);
        }
    }

    /**
     * 解除依附image
     */
    public static void unAttachImage(View imageView) {
        if (imageView != null) {
            imageView.setTag(R.id.hj_imageloader_tag_uri, null);
        }
    }

    /**
     *  "drawable://" + imageRes;
     *  "assets://" + imageRes;
     *  "content://" + imageRes;
     *  "file://" + imageRes;
     * @param imageRes 1,根据 LOADER_RES 判断imageRes指向哪里
     * @param loader_res 本地资源类型
     */
    public static String buildLocalImageUri(String  imageRes,LOADER_RES loader_res){
        String uri = "";
        switch (loader_res){
            case DRAWABLE:
                uri = "drawable://"+ imageRes;
                break;
            case ASSETS:
                uri = "assets://" +imageRes;
                break;
            case PROVIDER:
                uri = "content://"+imageRes;
                break;
            case FILE:
                uri = "file://" +imageRes;
                break;

        }
        return uri;
    }

    /**
     * 通过uri key 找到 File
     * @param uri  uri key
     */
    public static File getCacheFromDiskByUri(String uri) {

        // Looks up the file cached under this URI key; these disk-cache helpers need
        // initImageLoader to have run first.
        return getDiskCache().get(uri);
    }

    /**
     * 获取磁盘 cache dir
     */
    public static File getDiskCacheDirectory() {

        return getDiskCache().getDirectory();
    }


    public static void clearDiskCache(){
        // Deletes every file in the loader's disk cache, not only those fetched through this
        // class.
        getDiskCache().clear();
    }


    private static DiskCache getDiskCache(){
        return getLoader().getDiskCache();
    }

}
