/*
 * Holds the display settings for an image ad view: a fallback bitmap, whether to animate on
 * appear, whether to use network images, and two callbacks for show and click. The nested Builder
 * wraps one instance and forwards each setter to it, returning itself for chaining.
 * DSPImageTypeView reads these settings when it initialises, when an ad loads and when it is
 * clicked, so they need to be in place before init is called.
 */
package com.quavivik.dsp.views.image;

import android.graphics.Bitmap;

import com.quavivik.dsp.utils.DSPOptions;

public class DSPImageTypeOptions extends DSPOptions {
    /**
     * Shown as soon as the view initialises; while it is non-null, the view stays visible even
     * when no ad can be loaded.
     */
    private Bitmap mDefaultViewImage;

    /**
     * 是否使用网络图片
     */
    private boolean mUseNetworkImage = true;
    /**
     * 是否有出现动画
     */
    private boolean mHasAnimWhenViewAppear = false;

    /**
     * imageType 广告点击监听
     */
    private ImageTypeClickListener mImageTypeClickListener;

    /**
     * 回调接口，图片类型，广告展示的时候通知调用方
     */
    private ImageTypeCallback mImageTypeCallback;

    /**
     * Protected so that code outside the package or a subclass goes through Builder; classes in
     * the same package, such as the view, can still create a default instance.
     */
    protected DSPImageTypeOptions() {
    }

    public boolean isUseNetworkImage() {
        return mUseNetworkImage;
    }

    public void setUseNetworkImage(boolean useNetworkImage) {
        this.mUseNetworkImage = useNetworkImage;
    }

    public boolean isHasAnimWhenViewAppear() {
        return mHasAnimWhenViewAppear;
    }

    public void setHasAnimWhenViewAppear(boolean hasAnimWhenViewAppear) {
        this.mHasAnimWhenViewAppear = hasAnimWhenViewAppear;
    }

    public Bitmap getDefaultImage() {
        return mDefaultViewImage;
    }

    public void setDefaultViewImage(Bitmap mDefaultViewImage) {
        this.mDefaultViewImage = mDefaultViewImage;
    }

    public ImageTypeClickListener getImageTypeClickListener() {
        return mImageTypeClickListener;
    }

    public void setClickListener(ImageTypeClickListener listener) {
        this.mImageTypeClickListener = listener;
    }

    public ImageTypeCallback getImageTypeCallback() {
        return mImageTypeCallback;
    }

    public void setImageTypeCallback(ImageTypeCallback imageTypeCallback) {
        this.mImageTypeCallback = imageTypeCallback;
    }

    /**
     * Called once per successful load with the ad's target URL (not the image URL), even though
     * the parameter is named click.
     */
    public interface ImageTypeCallback {
        void onShow(String click);
    }

    /**
     * Receives the ad's target URL, or an empty string when the entity or its target URL is
     * missing.
     */
    public interface ImageTypeClickListener {
        void onClick(String url);
    }

    /**
     * Every setter writes into the same single instance, and build returns that instance itself,
     * so calling a setter after build still changes options already handed out.
     */
    public static class Builder {
        protected DSPImageTypeOptions mDSPImageTypeOptions = new DSPImageTypeOptions();

        public Builder() {
        }

        /**
         * 设置广告点击监听器
         *
         * @param listener
         * @return
         */
        public Builder setClickListener(ImageTypeClickListener listener) {
            this.mDSPImageTypeOptions.setClickListener(listener);
            return this;
        }

        /**
         * 设置广告默认的图片
         *
         * @param defaultImage
         * @return
         */
        public Builder setDefaultImage(Bitmap defaultImage) {
            this.mDSPImageTypeOptions.setDefaultViewImage(defaultImage);
            return this;
        }

        /**
         * 设置广告出现的时候是否需要动画
         *
         * @param hasAnimWhenAppear
         * @return
         */
        public Builder setHasAnimWhenAppear(boolean hasAnimWhenAppear) {
            this.mDSPImageTypeOptions.setHasAnimWhenViewAppear(hasAnimWhenAppear);
            return this;
        }

        /**
         * 设置是否使用网络图片
         *
         * @param useNetworkImage
         * @return
         */
        public Builder setUseNetworkImage(boolean useNetworkImage) {
            this.mDSPImageTypeOptions.setUseNetworkImage(useNetworkImage);
            return this;
        }

        public Builder setImageTypeCallback(ImageTypeCallback callback) {
            this.mDSPImageTypeOptions.setImageTypeCallback(callback);
            return this;
        }

        public DSPImageTypeOptions build() {
            return mDSPImageTypeOptions;
        }
    }
}
