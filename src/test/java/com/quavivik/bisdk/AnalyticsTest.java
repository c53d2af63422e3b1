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
import com.quavivik.bisdk.database.sqlite.impl.DataBase;
import com.quavivik.bisdk.utils.crypto.AnalyticsApi;
import com.quavivik.database.SharedDatabase;
import com.quavivik.framework.bi.BIIntruder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.AppServers;
import standin.StandInServer;
import testsupport.Looping;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Counts stored rows directly in table_analytics.
     */
    private static int rows() {
        Cursor c = DataBase.getSQLiteDatabase().rawQuery("SELECT COUNT(*) FROM table_analytics", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void recordsThroughTheAppAndUploadsOnTheAlarm() throws Exception {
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
        // At least two rows: the event and the error. Page tracking may add more, so the count is
        // not exact.
        Looping.until(() -> rows() >= 2);

        // The upload alarm is set for this app's receiver.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // A failed upload keeps the rows; a received one removes them.
        SharedDatabase.instance().put(AnalyticsApi.SETTING_PREFIX + 12, AppServers.base().replace("http:", "https:") + "/missing");
        int before = rows();
        // The REPORT_ALARM broadcast with msg "alarm" triggers an upload. setPackage keeps it
        // within this app.
        app.sendBroadcast(new Intent(app.getPackageName() + ".REPORT_ALARM").setPackage(app.getPackageName()).putExtra("msg", "alarm"));
        Looping.until(() -> server.requests.stream().anyMatch(r -> r.path.equals("/missing")));
        // Lets the failure finish being handled before rows are counted.
        Thread.sleep(300);
        // At least as many rows, since nothing is deleted and more may have been recorded.
        assertTrue(rows() >= before);
        SharedDatabase.instance().put(AnalyticsApi.SETTING_PREFIX + 12, AppServers.base().replace("http:", "https:") + "/analytics/12");
        app.sendBroadcast(new Intent(app.getPackageName() + ".REPORT_ALARM").setPackage(app.getPackageName()).putExtra("msg", "alarm"));
        // A received upload clears every row.
        Looping.until(() -> rows() == 0);
        String uploaded = server.requests.stream().filter(r -> r.path.equals("/analytics/12")).findFirst().get().text();
        // On failure, the uploaded body is shown as the message.
        assertTrue(uploaded, uploaded.contains("book_open"));
    }
}
