/*
 * Banner slider settings added to the shared ad options: the interval given to setDuration and
 * each slide's image scale type.
 */
package com.quavivik.ads.module.banner;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.quavivik.ads.HJAdsOptions;

/**
 * desc: Ads Slider's options
 */
public class AdsSliderOptions extends HJAdsOptions {
    /**
     * Duration for viewPager
     */
    public int sliderDuration = 3000;
    public BaseSliderView.ScaleType scaleType = BaseSliderView.ScaleType.Fit;
}
