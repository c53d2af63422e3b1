/*
 * Fluent settings object for the splash ad. Each setter returns this so calls can be chained.
 * Defaults come from the field initializers, with both foreground intervals taken from
 * DSPSplashUtils constants. For the resource and color fields, -1 or 0 means use the layout
 * default.
 */
package com.quavivik.dsp.views.splash;

import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.utils.DSPOptions;

/**
 * 开屏广告的设置。监听默认是什么都不做的实现，设为 null 时也一样。
 */
public class DSPSplashOptions extends DSPOptions {

    /**
     * One shared no-op instance is used whenever no listener is given, so code holding the options
     * can call the listener without a null check.
     */
    private static final DSPSplashView.SplashViewListener EMPTY_LISTENER = new DSPSplashView.SplashViewListener() {
        @Override
        public void onDismiss() {
        }

        @Override
        public void onClick(DSPEntity.DataBean dspEntity) {
        }

        @Override
        public void onLoadSuccess() {
        }

        @Override
        public void onLoadFail() {
        }
    };

    /**
     * Never null, since both the initializer and the setter fall back to EMPTY_LISTENER.
     */
    private DSPSplashView.SplashViewListener mSplashViewListener = EMPTY_LISTENER;
    private int mDefaultSplashViewResId = -1;
    private boolean mIsCoverShow = true;
    private int mLogoResID;
    private int mDefaultBtnSkipTextColor = -1;
    /**
     * Off by default; the foreground splash activity turns it on for its own options.
     */
    private boolean mIsOpenForegroundSplash;
    /**
     * Both interval defaults are the same DSPSplashUtils constants the foreground activity falls
     * back on when preferences hold nothing.
     */
    private long mForegroundRestartIntervalTime = DSPSplashUtils.DSP_DEFAULT_RESTART_PAUSE_SPLASH_INTERVAL_TIME;
    private long mForegroundRequestIntervalTime = DSPSplashUtils.DSP_DEFAULT_REQUEST_INTERVAL_TIME;
    private boolean mIsSkipButtonShow = true;
    /**
     * Defaults to one second between countdown updates.
     */
    private long mTimerIntervalCount = 1000;

    public DSPSplashOptions() {
    }

    public DSPSplashView.SplashViewListener getSplashViewListener() {
        return mSplashViewListener;
    }

    public DSPSplashOptions setSplashViewListener(DSPSplashView.SplashViewListener listener) {
        mSplashViewListener = listener == null ? EMPTY_LISTENER : listener;
        return this;
    }

    /**
     * 广告出来之前显示的图片，-1 为不显示
     */
    public int getDefaultSplashViewResId() {
        return mDefaultSplashViewResId;
    }

    public DSPSplashOptions setDefaultSplashViewResId(int resId) {
        mDefaultSplashViewResId = resId;
        return this;
    }

    /**
     * 是否显示底部的应用标志区域
     */
    public boolean isCoverShow() {
        return mIsCoverShow;
    }

    public DSPSplashOptions setCoverShow(boolean coverShow) {
        mIsCoverShow = coverShow;
        return this;
    }

    /**
     * 底部标志图片，0 为布局默认
     */
    public int getLogoResID() {
        return mLogoResID;
    }

    public DSPSplashOptions setLogoResID(int logoResID) {
        mLogoResID = logoResID;
        return this;
    }

    /**
     * 跳过按钮文字颜色，-1 为布局默认
     */
    public int getDefaultBtnSkipTextColor() {
        return mDefaultBtnSkipTextColor;
    }

    public DSPSplashOptions setDefaultBtnSkipTextColor(int color) {
        mDefaultBtnSkipTextColor = color;
        return this;
    }

    /**
     * 应用从后台回到前台时是否再展示开屏
     */
    public boolean isOpenForegroundSplash() {
        return mIsOpenForegroundSplash;
    }

    public DSPSplashOptions setOpenForegroundSplash(boolean openForegroundSplash) {
        mIsOpenForegroundSplash = openForegroundSplash;
        return this;
    }

    /**
     * 前台开屏被切到后台后，超过这个时间（毫秒）再回来就关闭它
     */
    public long getForegroundRestartIntervalTime() {
        return mForegroundRestartIntervalTime;
    }

    /**
     * Stored as given in milliseconds; the foreground activity fills it from preferences.
     */
    public DSPSplashOptions setForegroundRestartIntervalTime(long ms) {
        mForegroundRestartIntervalTime = ms;
        return this;
    }

    /**
     * 两次前台开屏之间至少间隔的时间（毫秒）
     */
    public long getForegroundRequestIntervalTime() {
        return mForegroundRequestIntervalTime;
    }

    /**
     * Stored as given in milliseconds, with no range check.
     */
    public DSPSplashOptions setForegroundRequestIntervalTime(long ms) {
        mForegroundRequestIntervalTime = ms;
        return this;
    }

    /**
     * Whether the skip button is shown; true by default.
     */
    public boolean isSkipButtonShow() {
        return mIsSkipButtonShow;
    }

    public DSPSplashOptions setSkipButtonShow(boolean skipButtonShow) {
        mIsSkipButtonShow = skipButtonShow;
        return this;
    }

    /**
     * 倒计时的刷新间隔（毫秒）
     */
    public long getTimerIntervalCount() {
        return mTimerIntervalCount;
    }

    /**
     * No range check is done, so zero or negative values are stored as given.
     */
    public DSPSplashOptions setTimerIntervalCount(long ms) {
        mTimerIntervalCount = ms;
        return this;
    }
}
