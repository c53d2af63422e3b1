/*
 * Robolectric test of the promotion flow. A first SpreadThread run only stores the promotion, and
 * a second run launches SpreadActivity. Tapping its large image then opens the promotion's link.
 */
package com.hj.function.spread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Looping;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SpreadTest {

    @Test
    public void fetchesThePromotionShowsItOnceADayAndOpensIt() throws Exception {
        StandIns.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The first fetch only stores the promotion and its picture; a later one shows it.
        new SpreadThread(host, "ua").start();
        // The stored content shows the first fetch has saved the promotion.
        Looping.until(() -> SharePreferenceController.getInstence(host).getSharedPref().getString("spread_ad_content", null) != null);
        // Gives the thread time to finish storing the picture, so the check below sees its final
        // state rather than a fetch in progress.
        Thread.sleep(500);
        Looping.until(() -> true);
        // Nothing may be launched by the first fetch.
        assertNull(shadowOf(host).getNextStartedActivity());
        new SpreadThread(host, "ua").start();
        // The second run of the same thread class is the one that starts SpreadActivity.
        Looping.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent shown = shadowOf(host).getNextStartedActivity();
        assertEquals(SpreadActivity.class.getName(), shown.getComponent().getClassName());

        // Built from the captured intent so the activity receives the same extras.
        SpreadActivity spread = Robolectric.buildActivity(SpreadActivity.class, shown).setup().get();
        spread.findViewById(com.hj.spread.R.id.ad_big_bg).performClick();
        // The click starts an activity whose data is the promotion's link.
        assertEquals("http://m.share.example/spread", shadowOf(spread).getNextStartedActivity().getDataString());
    }
}
