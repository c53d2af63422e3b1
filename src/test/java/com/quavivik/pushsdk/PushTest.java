/*
 * Robolectric tests for the push SDK. The push clients (JPushInterface, MiPushClient, PushManager)
 * deliver registrations and messages, which reach PushSdkService as started intents. runService
 * waits until at least one start is queued, runs it and returns the intents for the test to
 * inspect. Notifications are found by their content text in the shadow NotificationManager, and
 * the server's request log shows what was reported. The tests cover registration, alias and tag
 * reporting, taps, the MiPushClient and PushManager paths, tag removal, argument and string rules,
 * and notification settings read from PushSdkProvider.properties.
 */
package com.quavivik.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.quavivik.contentframe.R;
import com.quavivik.pushsdk.constant.Constants;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.service.INotifyCreator;
import com.quavivik.pushsdk.service.PushSdkService;
import com.quavivik.pushsdk.utils.NotificationUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import standin.AppServers;
import standin.StandInServer;
import testsupport.Looping;
import testsupport.Services;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The returned server records the reports the SDK makes.
        server = testsupport.StandIns.start();
    }

    /**
     * Looping.until repeats until addAll reports a change, meaning runStarted ran at least one
     * start; every intent run is returned in order.
     */
    private List<Intent> runService() throws Exception {
        List<Intent> run = new java.util.ArrayList<>();
        Looping.until(() -> run.addAll(Services.runStarted(PushSdkService.class)));
        return run;
    }

    /**
     * Keeps what follows the last dot of each action and joins them with spaces; for example,
     * actions ending in .REGISTER_ID and .SET_SUCCESS give "REGISTER_ID SET_SUCCESS".
     */
    private String actions(List<Intent> intents) {
        StringBuilder b = new StringBuilder();
        for (Intent i : intents) {
            b.append(i.getAction().substring(i.getAction().lastIndexOf('.') + 1)).append(' ');
        }
        return b.toString().trim();
    }

    /**
     * Returns the first posted notification whose content text equals text, or null;
     * String.valueOf turns a missing text into "null" rather than throwing.
     */
    private Notification notification(String text) {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (text.equals(String.valueOf(shadowOf(n).getContentText()))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void jpushRegistersReportsAliasAndShowsMessage() throws Exception {
        // MainApplication has started push with the settings in res/raw/globe.
        List<Intent> started = runService();
        // The default tags are set on registration and the result is reported to the push server.
        assertEquals("REGISTER_ID SET_SUCCESS", actions(started));
        // The first start carries the registration ID as arg1 of its data bundle.
        String regId = JPushInterface.getRegistrationID(app);
        assertEquals(regId, started.get(0).getBundleExtra("data").getString("arg1"));
        Looping.until(() -> server.requests.stream().anyMatch(r -> r.path.equals("/push/v1/device")));
        // The default tags include the package name with dots replaced by underscores, so com.a.b
        // becomes com_a_b.
        assertTrue(PushSdkProvider.getTags().contains(app.getPackageName().replace('.', '_')));

        PushSdkProvider.setAlias(app, "user42");
        // Setting an alias starts the service with type set_alias, and the alias is then reported
        // to the server.
        assertEquals("set_alias", runService().get(0).getBundleExtra("data").getString("type"));
        Looping.until(() -> server.requests.stream().anyMatch(r -> r.text().contains("\"set_alias\"")));

        // The extras JSON names the page to open on tap and a track value.
        JPushInterface.deliverMessage(app, "Title", "Hello", new JSONObject().put("action", "http://m.share.example/a")
                .put("track", "t1").put("mode", 1).toString(), "m1");
        runService();
        Notification n = notification("Hello");
        assertNotNull(n);
        assertNotNull("the delete intent does not replace the tap", n.contentIntent);
        // A tap goes through the push service, which opens the message's page.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // Clears starts already queued, so they are not mixed with the tap run below.
        Services.runStarted(PushSdkService.class);
        // Runs the tap through a fresh service built directly from the tap intent.
        org.robolectric.Robolectric.buildService(PushSdkService.class, tap).create().startCommand(0, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The opened screen's data is the message's action URL.
        assertEquals("http://m.share.example/a", opened.getDataString());

        // A message whose icon cannot be fetched is still shown.
        JPushInterface.deliverMessage(app, "Title", "No icon", new JSONObject().put("icon", AppServers.base() + "/files/missing.png")
                .put("mode", 1).toString(), "m3");
        runService();
        Looping.until(() -> notification("No icon") != null);

        // While push is stopped a delivery is refused; resume restores delivery afterwards.
        PushSdkProvider.stop(app);
        assertFalse(JPushInterface.deliverMessage(app, "T", "ignored", "{}", "m2"));
        PushSdkProvider.resume(app);
    }

    @Test
    public void miuiUsesMiPushAndGetuiPayloadReachesService() throws Exception {
        // Changing the build model switches the result of isMiui, and the service starts left over
        // from application startup are drained before setup runs again.
        ShadowBuild.setModel("MI 9");
        runService();
        new ApplicationParticipant().onCreate(app, PushSdkProvider.isMiui(), R.raw.globe);
        List<Intent> started = runService();
        assertEquals("REGISTER_ID", actions(started).split(" ")[0]);
        // The registration start marks itself with isMi and carries MiPushClient's registration
        // ID.
        assertTrue(started.get(0).getBooleanExtra("isMi", false));
        assertEquals(MiPushClient.getRegId(app), started.get(0).getBundleExtra("data").getString("arg1"));

        MiPushClient.deliverMessage(app, new MiPushMessage(1, "T", "D", null,
                Collections.singletonMap("mode", "1")));
        runService();
        assertNotNull(notification("D"));

        // A PushManager payload is raw UTF-8 JSON bytes.
        PushManager.getInstance().deliverPayload(app, "{\"title\":\"G\",\"content\":\"from getui\",\"mode\":1}".getBytes("UTF-8"));
        List<Intent> getui = runService();
        // The start made for a PushManager payload carries type 3.
        assertEquals(3, getui.get(0).getIntExtra("type", 0));
        assertNotNull(notification("from getui"));
    }

    @Test
    public void miuiUnsetTagsUnsubscribesTheGivenTags() throws Exception {
        ShadowBuild.setModel("MI 9");
        runService();
        new ApplicationParticipant().onCreate(app, PushSdkProvider.isMiui(), R.raw.globe);
        runService();
        // Tags are passed as one comma-separated string.
        PushSdkProvider.setTags(app, "vocab,news");
        runService();
        assertTrue(PushSdkProvider.getTags().contains("vocab"));

        PushSdkProvider.unSetTags(app, "vocab");
        List<Intent> unset = runService();
        // The unset start carries the removed tags as arg1; only those tags go, and the others
        // stay.
        assertEquals("vocab", unset.get(0).getBundleExtra("data").getString("arg1"));
        assertFalse(PushSdkProvider.getTags().contains("vocab"));
        assertTrue(PushSdkProvider.getTags().contains("news"));
    }

    @Test
    public void rules() throws Exception {
        runService();
        // Bad silence hours are rejected.
        try {
            // Hour 24 is out of range, so an IllegalArgumentException is expected; reaching the
            // next line would fail the test.
            PushSdkProvider.setSlienceTime(app, 24, 0, 7, 0);
            throw new AssertionError("accepted hour 24");
        } catch (IllegalArgumentException expected) {
        }
        // Tags from add and addAll come first, then the default taken from "c.d" with its dot
        // replaced by an underscore, all joined by commas.
        assertEquals("a,b,c_d", new PushSdkProvider.TagsBuilder().add("a").addAll("b").createDefault(null, "c.d", null, null, null, null).build());
        // createPostfix keeps the path's extension and drops the query; a path with no extension
        // gives an empty string.
        assertEquals(".mp3", com.quavivik.pushsdk.utils.StringUtils.createPostfix("http://a/b/c.mp3?x=1"));
        assertEquals("", com.quavivik.pushsdk.utils.StringUtils.createPostfix("http://a/b/c"));
        // Bad JSON from a vendor is dropped instead of crashing the receiver.
        PushManager.getInstance().deliverPayload(app, "not json".getBytes());
        // Runs the receiver's queued work; no service start may follow from the bad payload.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(Services.runStarted(PushSdkService.class).isEmpty());
    }

    /** A host's own notification maker that takes every message and posts nothing. */
    public static class OwnNotify implements INotifyCreator {
        @Override
        public int createShowNotify(Context context, QuavivikPushMessage pushMessage) {
            return 5;
        }
    }

    @Test
    public void notificationsFollowTheirOwnSettings() throws Exception {
        runService();
        // Enabling the host's own tap events leaves notifications to the SDK until its own notify
        // flag is set too.
        PushSdkProvider.properties.setProperty(Constants.KEY_GLOBE_ENABLE_CUSTOM_EVENT, "true");
        PushSdkProvider.properties.setProperty(Constants.KEY_GLOBE_CLASS_CUSTOM_NOTIFY, OwnNotify.class.getName());
        JPushInterface.deliverMessage(app, "Title", "Shown by the SDK", new JSONObject().put("mode", 1).toString(), "m4");
        runService();
        assertNotNull(notification("Shown by the SDK"));
        // Once the custom notify flag is set as well, OwnNotify takes the message and nothing is
        // posted.
        PushSdkProvider.properties.setProperty(Constants.KEY_GLOBE_ENABLE_CUSTOM_NOTIFY, "true");
        JPushInterface.deliverMessage(app, "Title", "Shown by the host", new JSONObject().put("mode", 1).toString(), "m5");
        runService();
        assertNull(notification("Shown by the host"));

        // A full-screen intent set on the builder reaches the notification.
        PendingIntent fullScreen = PendingIntent.getActivity(app, 0, new Intent(Intent.ACTION_VIEW), 0);
        new NotificationUtils.Builder(android.R.drawable.ic_dialog_info, "Title", "Full screen")
                .setFullScreeIntent(fullScreen, true).build().showNotify(app, NotificationUtils.ContentType.NORMAL);
        assertEquals(fullScreen, notification("Full screen").fullScreenIntent);
    }
}
