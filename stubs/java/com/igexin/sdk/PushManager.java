/*
 * Stand-in for the Getui SDK (not served). It talks to no push server: initialize gives the
 * device a client id kept in the app's preferences and hands it to the app's receiver (action
 * ACTION, extras "action" 10002 and "clientid"); alias and tags are kept locally; deliverPayload
 * hands a run's pass-through message to the receiver (extras "action" 10001 and "payload").
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.PUSH_MESSAGE";

    private static final PushManager sInstance = new PushManager();

    public static PushManager getInstance() {
        return sInstance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        String cid = getClientid(context);
        if (cid.isEmpty()) {
            // The id is random and made here; the SDK gets its client id from the Getui server.
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("clientid", cid).apply();
        }
        send(context, new Intent(ACTION).putExtra("action", 10002).putExtra("clientid", cid));
    }

    public String getClientid(Context context) {
        return prefs(context).getString("clientid", "");
    }

    public boolean bindAlias(Context context, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        prefs(context).edit().remove("alias").apply();
        return true;
    }

    public int setTag(Context context, Tag[] tags) {
        Set<String> names = new LinkedHashSet<>();
        for (Tag tag : tags) {
            names.add(tag.getName());
        }
        prefs(context).edit().putStringSet("tags", names).apply();
        return 0;
    }

    public void deliverPayload(Context context, byte[] payload) {
        send(context, new Intent(ACTION).putExtra("action", 10001).putExtra("payload", payload));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
