/*
 * Robolectric tests for the analytics SDK. The first test records pages, events and errors through
 * BIIntruder and AnalyticsAgent and counts the rows they leave in table_analytics. It then
 * broadcasts the REPORT_ALARM intent to trigger uploads, switching the upload address kept in
 * SharedDatabase under SETTING_PREFIX + 12 between a path the server lacks and a real one, and
 * reads the server's request log. The second test puts an always-failing retryable Feature on an
 * SdkChannel and counts how often it runs.
 */
package com.quavivik.bisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.channel.Conditions;
import com.quavivik.bisdk.channel.Feature;
import com.quavivik.bisdk.channel.SdkChannel;
import com.quavivik.bisdk.channel.constant.FeatureType;
import com.quavivik.bisdk.database.sqlite.impl.DataBase;
import com.quavivik.bisdk.utils.crypto.AnalyticsApi;
import com.quavivik.database.SharedDatabase;
import com.quavivik.framework.bi.BIIntruder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.AppServers;
import standin.StandInServer;
import testsupport.Looping;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Counts the stored analytics rows; the upload checks below use this count to tell a kept
     * batch from a removed one.
     */
    private static int rows() {
        Cursor c = DataBase.getSQLiteDatabase().rawQuery("SELECT COUNT(*) FROM table_analytics", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * Returns the content of the first row that mentions NumberFormatException, or null while no
     * such row is stored, so it can serve as a wait condition.
     */
    private static String errorReport() {
        Cursor c = DataBase.getSQLiteDatabase().rawQuery("SELECT content FROM table_analytics WHERE content LIKE ?", new String[]{"%NumberFormatException%"});
        String content = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return content;
    }

    @Test
    public void recordsThroughTheAppAndUploadsOnTheAlarm() throws Exception {
        // The returned server records each request it receives, which lets the test find the
        // uploads by path.
        StandInServer server = StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The app's BI handler forwards pages, events and errors to the analytics SDK.
        BIIntruder.instance().onResume(page);
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("book", "1");
        BIIntruder.instance().onEvent(page, "book_open", attrs);
        BIIntruder.instance().onPause(page);
        AnalyticsAgent.onError("page", 1, new IllegalStateException("broken"), null);
        // Recording happens off the test thread, so the test waits for at least two rows instead
        // of asserting an exact count.
        Looping.until(() -> rows() >= 2);
        // An error report stays valid JSON, quotes and line breaks of its stack trace included.
        try {
            // Throws a NumberFormatException whose message, "For input string", quotes the input;
            // its stack trace gives the report quotes and line breaks.
            Integer.parseInt("x");
        } catch (NumberFormatException e) {
            AnalyticsAgent.onError("page", 1, e, null);
        }
        Looping.until(() -> errorReport() != null);
        // JSONObject throws on malformed text, so parsing the stored content shows it is still
        // valid JSON.
        assertTrue(new JSONObject(errorReport()).toString().contains("For input string"));

        // The upload alarm is set for this app's receiver.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // A failed upload keeps the rows; a received one removes them.
        SharedDatabase.instance().put(AnalyticsApi.SETTING_PREFIX + 12, AppServers.base().replace("http:", "https:") + "/missing");
        int before = rows();
        // The broadcast is limited to this app's package and carries msg=alarm.
        app.sendBroadcast(new Intent(app.getPackageName() + ".REPORT_ALARM").setPackage(app.getPackageName()).putExtra("msg", "alarm"));
        Looping.until(() -> server.requests.stream().anyMatch(r -> r.path.equals("/missing")));
        // Gives the handling of the failed reply time to finish before the rows are counted.
        Thread.sleep(300);
        // The rows must not drop: at least as many remain as before the failed upload, and new
        // records may have been added.
        assertTrue(rows() >= before);
        SharedDatabase.instance().put(AnalyticsApi.SETTING_PREFIX + 12, AppServers.base().replace("http:", "https:") + "/analytics/12");
        app.sendBroadcast(new Intent(app.getPackageName() + ".REPORT_ALARM").setPackage(app.getPackageName()).putExtra("msg", "alarm"));
        // Once the upload reaches the real path, the test waits until every row has been removed.
        Looping.until(() -> rows() == 0);
        // The body of the first upload to that path must contain the recorded event name.
        String uploaded = server.requests.stream().filter(r -> r.path.equals("/analytics/12")).findFirst().get().text();
        assertTrue(uploaded, uploaded.contains("book_open"));
    }

    @Test
    public void aRetryableFeatureIsRetriedItsRetryTimes() throws Exception {
        // Creates a channel whose observer ignores its notifications; startAll runs before the
        // feature is put on it.
        SdkChannel channel = new SdkChannel(1, (observable, arg) -> { });
        channel.startAll();
        AtomicInteger runs = new AtomicInteger();
        // The feature asks for MAX_RETRY_COUNT retries.
        Conditions conditions = new Conditions.Builder().setRetryable(true).setRetryTimes(Feature.MAX_RETRY_COUNT).build();
        channel.putFeature(new Feature() {
            @Override
            public boolean execute() {
                runs.incrementAndGet();
                // Each run reports failure, so every allowed retry gets used.
                return false;
            }

            @Override
            public FeatureType getType() {
                return FeatureType.ANALYTICS;
            }

            @Override
            public Conditions getConditions() {
                return conditions;
            }
        });
        // One run and three retries, then the failing feature is dropped.
        Looping.until(() -> runs.get() >= 1 + Feature.MAX_RETRY_COUNT);
        // The pause before the exact check lets an extra, unwanted run show up in the count.
        Thread.sleep(300);
        assertEquals(1 + Feature.MAX_RETRY_COUNT, runs.get());
    }
}
