package com.quavivik.dsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.contentframe.R;
import com.quavivik.contentframe.ui.LoadingActivity;
import com.quavivik.dsp.journal.DSPJournalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.Looping;
import testsupport.Services;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class DspTest {

    @Test
    public void splashShowsTheAdItsTapOpensTheTargetAndEventsAreJournaled() throws Exception {
        StandInServer server = StandIns.start();
        // The first launch asks the ad server and keeps the creative for the next one.
        LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // peek leaves the intent queued, so the first launch's next screen is only waited for
        // here, not taken.
        Looping.until(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/v3/getAd")));
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The second launch is built only once the picture is in the loader's cache, not merely
        // requested.
        Looping.until(() -> com.quavivik.restvolley.image.RestVolleyImageLoader.instance(app)
                .isCached(standin.AppServers.base() + "/files/ad.png"));

        // With the creative at hand the next launch shows the ad with its skip button.
        LoadingActivity second = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Looping.until(() -> second.findViewById(com.quavivik.dsp.R.id.btn_splash_skip).getVisibility() == android.view.View.VISIBLE);
        second.findViewById(com.quavivik.dsp.R.id.rl_splash_layout).performClick();
        // The splash ends (the shelf opens) and the ad's page opens with it.
        Intent[] opened = new Intent[1];
        // Each call takes an intent off the queue, so screens started before the web page (the
        // shelf) are passed over until the page's intent turns up.
        Looping.until(() -> {
            Intent next = shadowOf(second).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(HJWebViewActivity.class.getName())) {
                opened[0] = next;
            }
            return opened[0] != null;
        });
        assertEquals("http://m.share.example/dsp/10001", opened[0].getStringExtra("url"));

        // Shown and clicked ads reach the journal service, which stores and uploads them.
        Looping.until(() -> {
            // Started services run only when run here, so each pass runs the journal service again
            // until an upload with the ad's id arrives.
            Services.runStarted(DSPJournalService.class);
            return server.requests.stream().anyMatch(r -> r.path.startsWith("/v2/log") && r.text().contains("10001"));
        });
    }
}
