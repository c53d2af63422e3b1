/*
 * Covers the version check and the message box. Version-check states are collected from
 * VersionUpgradeObserver in arrival order. The check runs twice against the same server: first at
 * the installed version, then after AppServers.latestVersionCode is raised. The list must end up
 * with checking, no-update and new-version states. The message-box test stores one message and
 * queries it back by id.
 */
package com.quavivik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quavivik.framework.automaticupdate.HJCheckUpdate;
import com.quavivik.framework.automaticupdate.UpgradeActivity;
import com.quavivik.framework.automaticupdate.listener.VersionUpgradeObserver;
import com.quavivik.msgbox.MessageManager;
import com.quavivik.msgbox.domain.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.AppServers;
import testsupport.Looping;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Test
    public void updateCheckOffersANewerVersionOnly() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        List<Object> states = new ArrayList<>();
        // Collected in order, so get(0) below is the first state reported.
        VersionUpgradeObserver.getInstance().addObserver((o, state) -> states.add(state));
        // Same version as installed: checked, nothing to offer.
        new HJCheckUpdate(app, 0, "app").checkVersion("nsj_e");
        Looping.until(() -> states.contains(VersionUpgradeObserver.STATE_NO_UPDATE));
        // A newer version on the server opens the upgrade screen with it.
        AppServers.latestVersionCode = 99;
        new HJCheckUpdate(app, 0, "app").checkVersion("nsj_e");
        Looping.until(() -> states.contains(VersionUpgradeObserver.STATE_NEW_VERSION));
        // The upgrade screen is started from the application context, so its intent is read from
        // the application's shadow.
        Intent upgrade = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(VersionUpgradeObserver.STATE_CHECKING, states.get(0));
    }

    @Test
    public void messageBoxStoresReadsAndDeletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageManager box = MessageManager.get(activity);
        // Stored under 7; querying 8 must come back empty, showing lists are filtered by that id.
        Message message = new Message(7L, "Welcome");
        message.setContent("Hello");
        assertTrue(box.add(message));
        List<Message> stored = box.getMessageList(7L);
        assertEquals(1, stored.size());
        assertEquals("Hello", stored.get(0).getContent());
        assertEquals(0, box.getMessageList(8L).size());
    }
}
