/*
 * Takes the app from launch into the background and back. The loading and main activities are
 * built as at start, and the loading one is destroyed. The main screen is stopped, and the test
 * waits until an ad entry and its picture are cached. The stored end time of the last splash is
 * then set six minutes back, so starting the main activity again must open the foreground splash.
 * Its skip button must close it without starting anything else.
 */
package com.quavivik.dsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.contentframe.ui.LoadingActivity;
import com.quavivik.contentframe.ui.MainActivity;
import com.quavivik.contentframe.util.ManifestInfoUtils;
import com.quavivik.dsp.views.splash.DSPForegroundSplashActivity;
import com.quavivik.restvolley.image.RestVolleyImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.AppServers;
import testsupport.Looping;
import testsupport.StandIns;

/** In a class of its own: the app's foreground watcher is registered once per process. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundSplashTest {

    @Test
    public void returningFromTheBackgroundShowsTheKeptAdThenTheScreenLeft() throws Exception {
        StandIns.start();
        // Controllers are kept so the test can drive each activity's lifecycle.
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        Looping.until(() -> shadowOf(loading.get()).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(loading.get()).getNextStartedActivity()).setup();
        loading.pause().stop().destroy();

        // In the background the app keeps an ad with its picture for the return.
        main.pause().stop();
        Context app = RuntimeEnvironment.getApplication();
        // The SPLASH_ID value from the manifest's meta-data ends both preference keys used below.
        String slot = ManifestInfoUtils.getMetaData(app, "SPLASH_ID");
        // Both the picture under the server's files path and a non-empty cached ad entry must be
        // present before the return is simulated.
        Looping.until(() -> RestVolleyImageLoader.instance(app).isCached(AppServers.base() + "/files/ad.png")
                && !PreferenceHelper.instance(app).getString("dsp_preference_splash_merge_cache_dsp_entity_" + slot, "").isEmpty());
        // The user comes back six minutes after the launch splash ended.
        PreferenceHelper.instance(app).putLong("dsp_preference_splash_merge_show_finish_time_" + slot,
                System.currentTimeMillis() - 6 * 60 * 1000);
        // Starting main again after the backdated end time is what must start the foreground
        // splash.
        main.start();
        Intent foreground = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DSPForegroundSplashActivity.class.getName(), foreground.getComponent().getClassName());

        DSPForegroundSplashActivity splash = Robolectric.buildActivity(DSPForegroundSplashActivity.class, foreground).setup().get();
        // The skip button is waited for because it shows only after the splash has loaded.
        Looping.until(() -> splash.findViewById(R.id.btn_splash_skip).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.btn_splash_skip).performClick();
        assertTrue(splash.isFinishing());
        // Nothing is started, so the user lands back on the screen that was left.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
