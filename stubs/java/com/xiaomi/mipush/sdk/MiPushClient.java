/*
 * Stand-in for the MiPush SDK (not served). It talks to no push server: registration, alias,
 * topics and accept time are kept in the app's preferences, and each command's result goes to the
 * app's receiver (action com.xiaomi.mipush.RECEIVE_MESSAGE) as the server would answer it;
 * deliverMessage hands a run's message to that receiver unless push is paused.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";
    public static final String COMMAND_SET_ACCEPT_TIME = "accept-time";
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_MESSAGE = "mipush_message";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
    }

    /**
     * appKey is ignored here, while the real client sends it with the registration; once a regId
     * is stored, later calls keep it and the stored app id even when appId differs.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        String regId = getRegId(context);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("reg_id", regId).putString("app_id", appId).apply();
        }
        Logger.log("registered " + appId);
        result(context, COMMAND_REGISTER, regId);
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    public static void pausePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", true).apply();
    }

    public static void resumePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", false).apply();
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        String time = startHour + ":" + startMin + "-" + endHour + ":" + endMin;
        prefs(context).edit().putString("accept_time", time).apply();
        result(context, COMMAND_SET_ACCEPT_TIME, time);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(prefs(context).getStringSet("alias", new HashSet<String>()));
    }

    public static void setAlias(Context context, String alias, String category) {
        update(context, "alias", alias, true);
        result(context, COMMAND_SET_ALIAS, alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        update(context, "alias", alias, false);
        result(context, COMMAND_UNSET_ALIAS, alias);
    }

    public static void subscribe(Context context, String topic, String category) {
        update(context, "topics", topic, true);
        result(context, COMMAND_SUBSCRIBE_TOPIC, topic);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        update(context, "topics", topic, false);
        result(context, COMMAND_UNSUBSCRIBE_TOPIC, topic);
    }

    /**
     * Hands a message to the app, as the push server would.
     */
    public static boolean deliverMessage(Context context, MiPushMessage message) {
        if (prefs(context).getBoolean("paused", false)) {
            return false;
        }
        send(context, message);
        return true;
    }

    private static void update(Context context, String key, String value, boolean add) {
        Set<String> values = new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        prefs(context).edit().putStringSet(key, values).apply();
    }

    private static void result(Context context, String command, String... args) {
        // Every command result carries result code 0, so the receiver never sees the failure codes
        // the real client reports when a command is refused.
        send(context, new MiPushCommandMessage(command, 0L, Arrays.asList(args)));
    }

    private static void send(Context context, Serializable message) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, message));
    }
}
