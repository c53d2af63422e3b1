/*
 * Splash settings: countdown length and tick interval in milliseconds, plus the listener that
 * SplashView notifies on dismiss and on click.
 */
package com.quavivik.ads.module.splash;

import com.quavivik.ads.HJAdsOptions;

public class SplashOptions extends HJAdsOptions {
    /**
     * 闪屏持续的时间 ,默认3s
     */
    public long timerCount = 3000;

    /**
     * 闪屏时间间隔，受制于CountDownTimer的实现方式
     */
    public long timerIntervalCount = 1000;

    public SplashView.SplashViewListener mSplashViewListener;
}
