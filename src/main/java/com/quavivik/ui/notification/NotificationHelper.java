/*
 * Posts a notification, first creating the "download" channel on Android 8 and later when it does
 * not exist yet.
 */
package com.quavivik.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationHelper {

    /**
     * Package-private so that NotificationFactory builds on the same channel this class creates.
     */
    static final String CHANNEL_ID = "download";

    public static void showNotification(Context context, int id, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checked on every post, so whichever notification comes first creates the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Download", NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(id, notification);
    }
}
