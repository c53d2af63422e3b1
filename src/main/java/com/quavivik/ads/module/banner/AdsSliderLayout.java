/*
 * Slider that only auto-cycles when told it holds more than one slide.
 */
package com.quavivik.ads.module.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.slider.library.SliderLayout;

/**
 * 横幅广告的轮播：少于两张时不轮播
 */
public class AdsSliderLayout extends SliderLayout {

    private int mSizeOfSlider;

    public AdsSliderLayout(Context context) {
        super(context);
    }

    public AdsSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before startAutoCycle; the default of 0 keeps cycling off.
     */
    public void setSizeOfSlider(int size) {
        mSizeOfSlider = size;
    }

    @Override
    public void startAutoCycle() {
        if (mSizeOfSlider > 1) {
            super.startAutoCycle();
        }
    }
}
