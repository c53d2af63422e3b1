/*
 * Stand-in for the JPush SDK (not served). It talks to no push server: init gives the device a
 * registration id kept in the app's preferences and broadcasts it to the app; alias, tags and
 * times are kept locally and answered through the callback; deliverMessage hands a run's message
 * to the app's receiver, unless push is stopped.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_RICHPUSH_FILE_PATH = "cn.jpush.android.FILE_PATH";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    /**
     * Ignores its argument here; the real SDK uses it to switch its debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (id.isEmpty()) {
            // The real SDK gets the registration id from the push server; here it is the first 19
            // hex digits of a random UUID, made once and reused from preferences afterwards.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs(context).edit().putString("registration_id", id).apply();
        }
        send(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void onResume(Context context) {
        // Only records a flag here; the real SDK uses onResume and onPause for its usage
        // statistics.
        prefs(context).edit().putBoolean("resumed", true).apply();
    }

    public static void onPause(Context context) {
        prefs(context).edit().putBoolean("resumed", false).apply();
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
        prefs(context).edit().putString("push_time", days + " " + startHour + "-" + endHour).apply();
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        prefs(context).edit().putString("silence_time", startHour + ":" + startMinute + "-" + endHour + ":" + endMinute).apply();
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        prefs(context).edit().putInt("latest_notification_number", maxNum).apply();
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).apply();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // The result code is always 0 (success) here, whereas the real SDK can report
                    // error codes, such as for a timeout or an invalid alias.
                    callback.gotResult(0, alias, null);
                }
            }
        });
    }

    public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
        prefs(context).edit().putStringSet("tags", tags).apply();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // As in setAlias, the result code is fixed at 0 here, whatever the tags.
                    callback.gotResult(0, null, tags);
                }
            }
        });
    }

    /**
     * A valid tag is 1 to 40 characters of letters, digits and _!@#$&*+=.|
     */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<>();
        for (String tag : tags) {
            if (tag != null && tag.length() <= 40 && tag.matches("[\\p{L}0-9_!@#$&*+=.|]+")) {
                valid.add(tag);
            }
        }
        return valid;
    }

    /**
     * Hands a custom message to the app, as the push server would.
     */
    public static boolean deliverMessage(Context context, String title, String message, String extra, String msgId) {
        if (isPushStopped(context)) {
            return false;
        }
        send(context, new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_EXTRA, extra).putExtra(EXTRA_MSG_ID, msgId));
        return true;
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.addCategory(context.getPackageName()).setPackage(context.getPackageName()));
    }
}
