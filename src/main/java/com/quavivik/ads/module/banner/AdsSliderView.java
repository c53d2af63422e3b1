/*
 * Banner slide with an image and a title, built from the slider library's TextSliderView with no
 * added behaviour.
 */
package com.quavivik.ads.module.banner;

import android.content.Context;

import com.daimajia.slider.library.SliderTypes.TextSliderView;

/**
 * 横幅广告的一张：图片与标题
 */
public class AdsSliderView extends TextSliderView {

    public AdsSliderView(Context context) {
        super(context);
    }
}
