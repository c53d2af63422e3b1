/*
 * Builds a progress notification from a ProgressNotificationConfig on the "download" channel,
 * which NotificationHelper.showNotification creates.
 */
package com.quavivik.ui.notification;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NotificationFactory {

    /**
     * 带进度条的通知；progressMax 为 0 时不显示进度条
     */
    public static Notification buildProgressNotification(Context context, ProgressNotificationConfig config) {
        // Icon fallback order: the configured icon, then the app icon, then the system download
        // icon when both are 0.
        int icon = config.icon != 0 ? config.icon : context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_sys_download)
                .setContentTitle(config.title)
                .setContentText(config.content)
                .setTicker(config.ticker)
                .setOnlyAlertOnce(!config.hasSound)
                .setAutoCancel(config.contentIntent != null);
        if (config.hasSound) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (config.progressMax > 0) {
            // Determinate bar, e.g. max 100 and progress 40 shows 40%; a max of 0 or less shows no
            // bar.
            builder.setProgress(config.progressMax, config.progress, false);
        }
        if (config.contentIntent != null) {
            builder.setContentIntent(config.contentIntent);
        }
        return builder.build();
    }
}
