/*
 * A chainable, mutable holder for progress-notification settings. Every setter stores its value
 * and returns the same object. NotificationFactory reads the public fields directly.
 */
package com.quavivik.ui.notification;

import android.app.PendingIntent;

/**
 * 进度通知的配置，链式设置
 */
public class ProgressNotificationConfig {

    public int notificationId;
    public int icon;
    public String title;
    public String content;
    public String ticker;
    public boolean hasSound;
    /**
     * Default 0 means no progress bar.
     */
    public int progressMax;
    public int progress;
    /**
     * Also decides auto-cancel: set, a tap opens it and dismisses the notification.
     */
    public PendingIntent contentIntent;

    public static ProgressNotificationConfig create() {
        // Starts a chain, e.g. create().title("a").progressMax(100).progress(40).
        return new ProgressNotificationConfig();
    }

    public ProgressNotificationConfig notificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    /**
     * 小图标，不设置时用应用图标
     */
    public ProgressNotificationConfig icon(int icon) {
        this.icon = icon;
        return this;
    }

    public ProgressNotificationConfig title(String title) {
        this.title = title;
        return this;
    }

    public ProgressNotificationConfig content(String content) {
        this.content = content;
        return this;
    }

    public ProgressNotificationConfig ticker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    /**
     * Also controls alerting: when false, only the first post of an ID alerts.
     */
    public ProgressNotificationConfig hasSound(boolean hasSound) {
        this.hasSound = hasSound;
        return this;
    }

    public ProgressNotificationConfig progressMax(int progressMax) {
        this.progressMax = progressMax;
        return this;
    }

    public ProgressNotificationConfig progress(int progress) {
        this.progress = progress;
        return this;
    }

    public ProgressNotificationConfig contentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }
}
