/*
 * Full-screen activity that rebuilds splash options from values stored in PreferenceHelper. It
 * hosts a DSPSplashView for the ad id passed in its intent. The activity closes when the splash is
 * dismissed or fails to load, and both opening and closing skip transition animations.
 */
package com.quavivik.dsp.views.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.dsp.api.entity.DSPEntity;

/**
 * 应用从后台回到前台时展示的开屏。开屏的设置取自应用启动时开屏保存下来的那一份，开屏结束即关闭。
 */
public class DSPForegroundSplashActivity extends Activity {

    private static final String EXTRA_DSP_ID = "dsp_id";

    /**
     * The ad id travels as an intent extra and is read back in onCreate.
     */
    public static void start(Activity activity, String dspId) {
        Intent intent = new Intent(activity, DSPForegroundSplashActivity.class);
        intent.putExtra(EXTRA_DSP_ID, dspId);
        activity.startActivity(intent);
        // Zero animation ids make the splash appear without a transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceHelper preferences = PreferenceHelper.instance(this);
        // Fallbacks match DSPSplashOptions defaults: cover shown, logo 0 for the layout default,
        // and the DSPSplashUtils interval constants when nothing was stored.
        DSPSplashOptions options = new DSPSplashOptions()
                .setCoverShow(preferences.getBoolean(DSPSplashUtils.DSP_PREFERENCE_SPLASH_IS_COVER_SHOW, true))
                .setLogoResID(preferences.getInt(DSPSplashUtils.DSP_PREFERENCE_SPLASH_LOG_RES_ID, 0))
                .setOpenForegroundSplash(true)
                .setForegroundRestartIntervalTime(preferences.getLong(DSPSplashUtils.DSP_PREFERENCE_SPLASH_RESTART_PAUSE_INTERVAL_TIME,
                        DSPSplashUtils.DSP_DEFAULT_RESTART_PAUSE_SPLASH_INTERVAL_TIME))
                .setForegroundRequestIntervalTime(preferences.getLong(DSPSplashUtils.DSP_PREFERENCE_SPLASH_REQUEST_INTERVAL_TIME,
                        DSPSplashUtils.DSP_DEFAULT_REQUEST_INTERVAL_TIME))
                .setSplashViewListener(new DSPSplashView.SplashViewListener() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }

                    // Clicks need no action here; the activity waits for onDismiss to close.
                    @Override
                    public void onClick(DSPEntity.DataBean dspEntity) {
                    }

                    // A successful load needs no action; the splash stays until onDismiss.
                    @Override
                    public void onLoadSuccess() {
                    }

                    @Override
                    public void onLoadFail() {
                        finish();
                    }
                });
        DSPSplashView splashView = new DSPSplashView(this);
        // Options are applied to the view before init runs with the ad id from the launching
        // intent.
        splashView.setDSPSplashOptions(options);
        setContentView(splashView);
        splashView.init(getIntent().getStringExtra(EXTRA_DSP_ID));
    }

    @Override
    public void onBackPressed() {
        // 开屏期间不能返回
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
