/*
 * Banner container that inflates ads_banner_view into itself and exposes the slider and close
 * button. Callers fill the slides and attach the close handling.
 */
package com.quavivik.ads.module.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavivik.ads.R;

/**
 * 横幅广告：轮播与关闭按钮
 */
public class AdsBannerView extends FrameLayout {

    private final AdsSliderLayout mAdsSliderLayout;
    private final ImageView mIvBannerClose;

    public AdsBannerView(Context context) {
        this(context, null);
    }

    public AdsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views directly to this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.ads_banner_view, this);
        mAdsSliderLayout = (AdsSliderLayout) findViewById(R.id.ads_slider_layout);
        mIvBannerClose = (ImageView) findViewById(R.id.ads_banner_close);
    }

    public AdsSliderLayout getAdsSliderLayout() {
        return mAdsSliderLayout;
    }

    public ImageView getIvBannerClose() {
        return mIvBannerClose;
    }
}
