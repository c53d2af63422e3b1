/*
 * Splash screen that gives a DSPSplashView a logo, a listener and the ad slot id read from
 * manifest meta-data. It moves on to MainActivity once the ad is dismissed or fails to load. Both
 * exits go through openMain, which makes sure MainActivity is started only once.
 */
package com.quavivik.contentframe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.adsid.A6ConstantDatas;
import com.quavivik.contentframe.R;
import com.quavivik.contentframe.util.ManifestInfoUtils;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.views.splash.DSPSplashOptions;
import com.quavivik.dsp.views.splash.DSPSplashView;

/**
 * 启动页：显示开屏广告，广告结束、跳过或没有广告时进入书架
 */
public class LoadingActivity extends Activity {

    /**
     * Set on the first openMain call, so a dismissal after a load failure, or the reverse, cannot
     * start a second MainActivity.
     */
    private boolean mMainOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        DSPSplashView splashView = (DSPSplashView) findViewById(R.id.loading_splash_view);
        splashView.setDSPSplashOptions(new DSPSplashOptions().setLogoResID(R.mipmap.cf_launch_icon).setOpenForegroundSplash(true)
                .setSplashViewListener(new DSPSplashView.SplashViewListener() {
                    @Override
                    public void onDismiss() {
                        openMain();
                    }

                    // Clicks and successful loads need no action here; only dismissal and load
                    // failure lead on to MainActivity.
                    @Override
                    public void onClick(DSPEntity.DataBean dspEntity) {
                    }

                    @Override
                    public void onLoadSuccess() {
                    }

                    @Override
                    public void onLoadFail() {
                        openMain();
                    }
                }));
        splashView.init(ManifestInfoUtils.getMetaData(this, A6ConstantDatas.MANIFEST_NAME_SPLASH_ID));
    }

    private void openMain() {
        if (mMainOpened) {
            return;
        }
        mMainOpened = true;
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash from the back stack, so Back from MainActivity does not return
        // to it.
        finish();
    }
}
