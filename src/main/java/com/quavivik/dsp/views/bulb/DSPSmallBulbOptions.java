/*
 * Holds the settings for the small bulb view: whether the red point shows, whether a network image
 * is used, whether the bulb bounces in, replacement bitmaps for the bulb and red point, a click
 * listener and a show callback. The nested Builder creates one instance in its constructor, and
 * each of its setters writes straight into that instance. build() therefore returns the same
 * object, so setting values after build() changes the one already handed out. The view reads these
 * values through the getters when it initializes, when it loads an ad and when it is clicked.
 */
package com.quavivik.dsp.views.bulb;

import android.graphics.Bitmap;

import com.quavivik.dsp.utils.DSPOptions;

/**
 * 小图标相关可选项
 */

public  class DSPSmallBulbOptions extends DSPOptions {

    //是否开启小红点的显示
    private boolean mEnableRedPoint = true;

    //使用网络图片,否则使用本地默认的图片
    private boolean mUseNetworkImage = true;

    //小图标点击的回调监听
    private DSPSmallBulbView.SmallBulbViewListener mSmallBulbViewListener;

    //广告展示回调
    private SmallBulbCallback mSmallBulbCallback;

    //显示出来的时候是否有动画
    private boolean mHasAnimWhenBulbAppear = false;

    /**
     * 替换下默认的小图片
     */
    private Bitmap mDefaultBulbImage;

    /**
     * 替换下默认的小红点
     */
    private Bitmap mRedPointImage;

    /**
     * 是否开启小红点的显示
     */
    public boolean isEnableRedPoint() {
        return mEnableRedPoint;
    }

    /**
     * This is only an upper limit: the view shows the red point when this is true and the current
     * image URL has not been clicked yet.
     */
    public void setEnableRedPoint(boolean mEnableRedPoint) {
        this.mEnableRedPoint = mEnableRedPoint;
    }



    /**
     * 使用网络图片,否则使用本地默认的图片
     */
    public boolean isUseNetworkImage() {
        return mUseNetworkImage;
    }

    public void setUseNetworkImage(boolean mUseNetworkImage) {
        this.mUseNetworkImage = mUseNetworkImage;
    }

    /**
     * 是否开启有动画
     */
    public boolean isHasAnimWhenBulbAppear() {
        return mHasAnimWhenBulbAppear;
    }

    /**
     * Read by init, which then runs a bounce when the view first appears.
     */
    public void setHasAnimWhenBulbAppear(boolean mHasAnimWhenBulbAppear) {
        this.mHasAnimWhenBulbAppear = mHasAnimWhenBulbAppear;
    }

    //得到替换的默认小图标
    public Bitmap getDefaultBulbImage() {
        return mDefaultBulbImage;
    }

    /**
     * A non-null bitmap is shown by init before the ad request and stays as the icon until a
     * network image replaces it.
     */
    public void setDefaultBulbImage(Bitmap mDefaultBulbImage) {
        this.mDefaultBulbImage = mDefaultBulbImage;
    }

    //得到替换的红点图标
    public Bitmap getRedPointImage() {
        return mRedPointImage;
    }

    /**
     * When non-null, init applies it in place of the layout's red point drawable.
     */
    public void setRedPointImage(Bitmap mRedPointImage) {
        this.mRedPointImage = mRedPointImage;
    }

    //得到小图标点击的回调
    public DSPSmallBulbView.SmallBulbViewListener getSmallBulbViewListener() {
        return mSmallBulbViewListener;
    }

    /**
     * Called on every click, both when the SDK handles the click itself and when the inherited
     * dealWithClickingEvent flag tells it not to.
     */
    public void setSmallBulbViewListener(DSPSmallBulbView.SmallBulbViewListener listener) {
        this.mSmallBulbViewListener = listener;
    }

    //得到广告展示回调
    public SmallBulbCallback getSmallBulbCallback() {
        return mSmallBulbCallback;
    }

    /**
     * Receives the ad's target URL each time an image is shown, whether the ad came from a fresh
     * response or from the local cache.
     */
    public void setSmallBulbCallback(SmallBulbCallback smallBulbCallback) {
        this.mSmallBulbCallback = smallBulbCallback;
    }

    /**
     * Protected, so apps create instances through Builder; fields start with the red point on,
     * network images on and the animation off.
     */
    protected DSPSmallBulbOptions() {
    }

    /**
     * Wraps a single instance created up front; build() neither validates nor copies, so unset
     * fields keep the defaults declared above.
     */
    public static class Builder {
        private DSPSmallBulbOptions mDSPSmallBulbOptions;

        public Builder() {
            mDSPSmallBulbOptions = new DSPSmallBulbOptions();
        }

        public Builder setSmallBulbViewListener(DSPSmallBulbView.SmallBulbViewListener listener) {
            mDSPSmallBulbOptions.setSmallBulbViewListener(listener);
            return this;
        }

        public Builder setRedPointImage(Bitmap redPointImage) {
            mDSPSmallBulbOptions.setRedPointImage(redPointImage);
            return this;
        }


        public Builder setDefaultBulbImage(Bitmap defaultBulbImage) {
            mDSPSmallBulbOptions.setDefaultBulbImage(defaultBulbImage);
            return this;
        }


        public Builder setHasAnimWhenBulbAppear(boolean hasAnimWhenBulbAppear) {
            mDSPSmallBulbOptions.setHasAnimWhenBulbAppear(hasAnimWhenBulbAppear);
            return this;
        }


        public Builder setUseNetworkImage(boolean useNetworkImage) {
            mDSPSmallBulbOptions.setUseNetworkImage(useNetworkImage);
            return this;
        }

        public Builder setEnableRedPoint(boolean enableRedPoint) {
            mDSPSmallBulbOptions.setEnableRedPoint(enableRedPoint);
            return this;
        }

        public Builder setSmallBulbCallback(SmallBulbCallback smallBulbCallback) {
            mDSPSmallBulbOptions.setSmallBulbCallback(smallBulbCallback);
            return this;
        }

        public DSPSmallBulbOptions build() {
            return mDSPSmallBulbOptions;
        }
    }

    /**
     * 暴露给用户的广告展示监听
     */
    public interface SmallBulbCallback {
        /**
         * Receives the target URL of the ad that was just shown.
         */
        void onShow(String targetUrl);
    }

}
