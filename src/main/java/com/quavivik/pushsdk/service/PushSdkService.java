/*
 * Runs as a started Android service that turns intents from the push center into broadcasts back
 * to the host package, analytics reports and shown notifications. onStartCommand hands each intent
 * to parse, which branches on its action: register id, incoming message, alias/tag result or
 * opened notification. A message with audio, icon or image URLs first goes through
 * syncDownloadResNotify, and its per-download listener calls show once every resource of that
 * message has ended. Other messages go straight to createShowNotify. createShowNotify builds its
 * tap and delete intents through createActionEvent and createDeleteActionEvent, and classes named
 * in PushSdkProvider.properties can take over either step. Shown notification ids are queued in a
 * static list that caps how many stay visible.
 */
package com.quavivik.pushsdk.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quavivik.common.download.DownloadHelper;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SystemUtils;
import com.quavivik.database.SharedDatabase;
import com.quavivik.pushsdk.PushSdkProvider;
import com.quavivik.pushsdk.PushSdkProviderException;
import com.quavivik.pushsdk.analytic.AnalyticType;
import com.quavivik.pushsdk.analytic.AnalyticsReportHelper;
import com.quavivik.pushsdk.constant.Constants;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.quavivik.pushsdk.utils.NotificationUtils;
import com.quavivik.pushsdk.utils.StringUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

public class PushSdkService extends Service implements IPushSdkService {
    private final String TAG = "PushSdkService";

    /**
     * When true, parse and show keep at most LIMIT_SHOW_NOTIFY_NUM notifications posted through
     * this class, by cancelling the oldest recorded id before a new one is added.
     */
    private static final boolean ENABLE_LIMIT = true;
    private static final int LIMIT_SHOW_NOTIFY_NUM = 3;

    /**
     * Holds the ids of shown notifications in posting order, with the oldest at index 0. It is
     * static, so the cap spans every instance of the service in the process. Its contents are
     * changed only while synchronized on the list itself.
     */
    private static LinkedList<Integer> mStack = new LinkedList<Integer>();

    /**
     * Maps the local path of each download still running to the System.nanoTime value of the
     * syncDownloadResNotify call that started it. Paths that share a value form one message's
     * batch. The map is guarded by synchronizing on itself.
     */
    private Map<String, Long> mMapSimple = new HashMap<String, Long>(4);

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered, so clients can only start this service and never bind to it.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * The public no-argument constructor lets the system create the service.
     */
    public PushSdkService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate Services");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        LogUtils.d(TAG, "onStartCommand Services");
        // parse runs synchronously inside the start call, and the return value is left to the base
        // class.
        parse(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy Services");
    }

    /**
     * parse the intent of quavivik push center.
     *
     * @param intent the intent with parcelable extras.
     */
    public void parse(final Intent intent) {
        // A null intent is ignored, because every branch below reads the action and extras of the
        // intent.
        if (intent == null)
            return;

        // isMi is read once for all actions and forwarded in every broadcast except the opened
        // one.
        boolean isMi = intent.getBooleanExtra("isMi", false);
        if ("com.quavivik.pushsdk.server.REGISTER_ID".equals(intent.getAction())) {
            // register identifier
            LogUtils.d(TAG, "onStartCommand Services registerid");
            // The id and its type come from the arg1 and type keys of the data bundle. The id is
            // sent under both register_id and arg1 in the broadcast.
            String mRegisteredId = intent.getBundleExtra("data").getString("arg1");
            String mType = intent.getBundleExtra("data").getString("type");
            // broadcast register id
            sendBroadcast(new Intent("com.quavivik.pushsdk.receive.REGISTER_ID")
                    .putExtra("register_id", mRegisteredId)
                    .putExtra("arg1", mRegisteredId)
                    .putExtra("type", mType)
                    .putExtra("isMi", isMi)
                    .putExtra("package_name", this.getPackageName()));

            // After the id is announced, default tags describing the app and device are set
            // through setDefaultTags.
            setDefaultTags(this.getApplicationContext());
        } else if ("com.quavivik.pushsdk.server.MESSAGE_RECEIVE".equals(intent.getAction())) {
            LogUtils.d(TAG, "content message receive");
            // The message arrives as a parcelable under data, its tracking id under msg_id and the
            // SDK type under type, which defaults to 0.
            final QuavivikPushMessage extra = (QuavivikPushMessage) intent.getParcelableExtra("data");
            final String msg_id = intent.getStringExtra("msg_id");
            final int sdkType = intent.getIntExtra("type", 0);

            if (extra != null) {
                // msg_id is stored on the message as its track value, which createShowNotify later
                // passes to the builder as the mid.
                extra.setTrack(msg_id);

                // ARRIVED is reported for every non-null message before the mode is checked, so
                // messages that the default branch drops are still counted.
                AnalyticsReportHelper.report(getApplicationContext(), AnalyticType.ARRIVED,
                        PushSdkProvider.getUserId(), "activity",
                        msg_id, extra == null ? -1 : extra.getMode(),
                        sdkType, extra == null ? "" : extra.toString());

                LogUtils.d(TAG, extra.toString());

                // This runs before the mode check, so broadcast-only or ignored modes also cancel
                // the oldest id once three are queued. For example, with ids 11, 12 and 13 queued,
                // 11 is cancelled and 12 and 13 stay.
                if (ENABLE_LIMIT) {
                    // limit to 3 notify
                    if (mStack.size() >= LIMIT_SHOW_NOTIFY_NUM) {
                        Integer id;
                        synchronized (mStack) {
                            // get(0) reads the oldest id. remove is given an Integer, so it
                            // removes by value, not by index.
                            id = mStack.get(0);
                            mStack.remove(id);
                        }

                        NotificationUtils.cancel(getApplicationContext(), id);
                    }
                }
                // The mode decides delivery. Mode 0 only broadcasts to the host app and returns, 1
                // only shows a notification, 2 both broadcasts and shows, and any other mode does
                // nothing more.
                switch (extra.getMode()) {
                    case 0:
                        // support broadcast.
                        sendBroadcast(new Intent(
                                "com.quavivik.pushsdk.receive.MESSAGE_RECEIVE")
                                .putExtra("extra", extra).putExtra("isMi", isMi).putExtra("msg_id",msg_id)
                                .putExtra("package_name",
                                        this.getPackageName()));
                        return;
                    case 1:
                        break;
                    case 2:
                        // support broadcast.
                        sendBroadcast(new Intent(
                                "com.quavivik.pushsdk.receive.MESSAGE_RECEIVE")
                                .putExtra("extra", extra).putExtra("isMi", isMi).putExtra("msg_id",msg_id)
                                .putExtra("package_name",
                                        this.getPackageName()));
                        break;
                    default:
                        return;
                }

                // With no audio, icon or image URL the notification is posted at once; otherwise
                // it waits for the downloads.
                if (TextUtils.isEmpty(extra.getAudio())
                        && TextUtils.isEmpty(extra.getIcon())
                        && TextUtils.isEmpty(extra.getImage())) {

                    try {
                        // put to register.
                        SharedDatabase.instance().put(
                                "com.quavivik.pushsdk.SDK_TYPE", sdkType);
                        int id = createShowNotify(getApplicationContext(),
                                extra);
                        // SHOWED is reported whenever createShowNotify returns without throwing,
                        // whatever id it returned.
                        AnalyticsReportHelper.report(getApplicationContext(), AnalyticType.SHOWED,
                                PushSdkProvider.getUserId(), "activity",
                                msg_id, extra == null ? -1 : extra.getMode(),
                                sdkType, extra == null ? "" : extra.toString());

                        if (ENABLE_LIMIT) {
                            // Only positive ids are queued, so ids of 0 or below never count
                            // toward the cap and are never cancelled by it.
                            if (id > 0) {
                                synchronized (mStack) {
                                    mStack.add(id);
                                }
                            }
                        }
                    } catch (PushSdkProviderException e) {
                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The URLs are passed in audio, icon, image order, and show posts the
                    // notification later. Unlike the branch above, this path neither stores the
                    // SDK type nor reports SHOWED.
                    syncDownloadResNotify(extra, extra.getAudio(),
                            extra.getIcon(), extra.getImage());
                }
            }
        } else if ("com.quavivik.pushsdk.server.SET_SUCCESS".equals(intent
                .getAction())) {
            LogUtils.d(TAG, "alias & tags set success");
            // alias & tags set success
            String mType = intent.getBundleExtra("data").getString("type");
            String arg1 = intent.getBundleExtra("data").getString("arg1");
            String arg2 = intent.getBundleExtra("data").getString("arg2");

            // A report is sent only when arg2 is the string "true". Its value depends on the type:
            // arg1 for set_alias, an empty alias for unset_alias, and the alias from
            // PushSdkProvider for set_tags, set_topic and unset_topic.
            if (!TextUtils.isEmpty(arg2) && "true".equals(arg2)) {
                if ("set_alias".equals(mType)) {
                    PushSdkProvider.sendReport(getApplicationContext(), arg1,
                            mType);
                } else if ("unset_alias".equals(mType)) {
                    PushSdkProvider.sendReport(getApplicationContext(), "",
                            mType);
                } else if ("set_tags".equals(mType)
                        || "set_topic".equals(mType)
                        || "unset_topic".equals(mType)) {
                    String alias = PushSdkProvider
                            .getAlias(getApplicationContext(), true);
                    PushSdkProvider.sendReport(getApplicationContext(), alias,
                            mType);
                }
            }

            LogUtils.d(TAG, "[]type:" + mType + "|" + arg1 + "|"
                    + (TextUtils.isEmpty(arg2) ? "" : arg2));

            // The result is broadcast whatever arg2 holds. A null arg2 becomes an empty string, so
            // receivers always get a String extra.
            sendBroadcast(new Intent("com.quavivik.pushsdk.receive.SET_SUCCESS")
                    .putExtra("isMi", isMi)
                    .putExtra("type", mType)
                    .putExtra("arg1", arg1)
                    .putExtra("arg2", arg2 == null ? "" : arg2)
                    .putExtra("package_name",
                            this.getPackageName()));

        } else if ("com.quavivik.pushsdk.server.SHOW_NOTIFY".equals(intent
                .getAction())) {
            LogUtils.d(TAG, "notification is opened.");
            // pending holds the PendingIntent to fire for the tap. Any other object, or none,
            // skips firing it, but the report and broadcast still follow.
            Object obj = intent.getExtras().get("pending");
            Parcelable parcelable = intent.getParcelableExtra("extra");

            // The key is read with the spelling notifictionId. Missing keys for the id, mode and
            // type yield 0 from getInt.
            int notificationId = intent.getExtras().getInt("notifictionId");

            String mid = intent.getExtras().getString("mid");
            int mode = intent.getExtras().getInt("mode");
            int type = intent.getExtras().getInt("type");

            if (obj instanceof PendingIntent) {
                LogUtils.d(TAG, "notification is opened. pendingIntent"
                        + (parcelable == null ? "" : parcelable.toString()));

                try {
                    PendingIntent pendingIntent = (PendingIntent) obj;
                    // A cancelled PendingIntent is only printed, and the OPENED report and
                    // broadcast still run.
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }

            AnalyticsReportHelper.report(getApplicationContext(), AnalyticType.OPENED,
                    PushSdkProvider.getUserId(), "activity",
                    mid, mode, type, parcelable == null ? "" : parcelable.toString());

            // The OPENED broadcast carries the original extra when there is one, plus the
            // notification id and package name.
            Intent parttern = new Intent("com.quavivik.pushsdk.receive.OPENED");
            if (parcelable != null) {
                parttern.putExtra("extra", parcelable);
            }

            parttern.putExtra("notification_id", notificationId);
            parttern.putExtra("package_name", this.getPackageName());
            sendBroadcast(parttern);

        } else {
            // Unknown actions are only logged.
            LogUtils.d(TAG, "other" + intent.getAction());
        }
    }

    @Override
    public int createShowNotify(Context context, QuavivikPushMessage pushMessage)
            throws PushSdkProviderException, PackageManager.NameNotFoundException {
        LogUtils.d(TAG, "show notify");

        // The id starts at 0 and is reassigned by the custom creator or by the builder.
        int notificationId = 0;

        // custom
        if (PushSdkProvider.properties != null
                && PushSdkProvider.properties.containsKey(Constants.KEY_GLOBE_ENABLE_CUSTOM_NOTIFY)) {
            // The custom creator is used only when properties exist, contain the enable key and
            // the value parses as true. Boolean.parseBoolean treats anything but "true", ignoring
            // case, as false.
            boolean custom_enable = Boolean.parseBoolean(PushSdkProvider.properties.getProperty(Constants.KEY_GLOBE_ENABLE_CUSTOM_NOTIFY));
            if (custom_enable) {
                LogUtils.d(TAG, "custom action notify create "
                        + PushSdkProvider.properties.getProperty(Constants.KEY_GLOBE_ENABLE_CUSTOM_NOTIFY));

                String className = PushSdkProvider.properties.getProperty("globe.pushsdk.custom.notifycreator.class");

                // An empty class name, or the literal string "null", skips loading a class.
                if (!TextUtils.isEmpty(className) && !"null".equals(className)) {
                    try {
                        // The class is loaded by name and created through its no-argument
                        // constructor. A loading or instantiation failure is printed and falls
                        // through to the built-in notification.
                        INotifyCreator notifyCreator = (INotifyCreator) Class.forName(className).newInstance();
                        notificationId = notifyCreator.createShowNotify(context, pushMessage);

                        // -1 means the custom creator does not handle this notify
                        switch (notificationId) {
                            case -1:
                                break;

                            // Any value other than -1, including 0, becomes the result and skips
                            // the built-in path.
                            default:
                                return notificationId;
                        }

                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The tap and delete intents are built first. The delete intent is null unless a custom
        // creator supplies one.
        PendingIntent pendingIntent = createActionEvent(context, pushMessage.getAction(), pushMessage.getWebUrl());
        PendingIntent deleteIntent = createDeleteActionEvent(context);

        // A stored mute flag replaces the message's own flags with DEFAULT_MUTE.
        boolean isMute = SharedDatabase.instance().getBoolean(
                "mute", false);
        // The builder uses the host app's icon, the message title and content, and the file at the
        // audio's cache path (null when there is no audio URL). It also uses the track id as mid
        // and the SDK type saved in SharedDatabase. showNotify's id is what callers queue for the
        // cap.
        notificationId = NotificationUtils
                .newBuilder(
                        AndroidUtils.Program.getApplicationIconId(this
                                .getApplicationContext(), this
                                .getApplicationContext().getPackageName()),
                        pushMessage.getTitle(), pushMessage.getContent())
                .setIntent(pendingIntent)
                .setDeleteIntent(deleteIntent)
                .setFlags(
                        isMute ? QuavivikPushMessage.Flags.DEFAULT_MUTE
                                : pushMessage.getFlags())
                .setAudioFile(
                        createFileFromUrl(pushMessage.getAudio(),
                                StringUtils.createPostfix(pushMessage.getAudio())))
                .setExtra(pushMessage).setMode(pushMessage.getMode())
                .setMid(pushMessage.getTrack())
                .setSdkType(SharedDatabase.instance().getInt("com.quavivik.pushsdk.SDK_TYPE", 0))
                .build()
                .showNotify(this.getApplicationContext(),
                        NotificationUtils.ContentType.AUTO);
        return notificationId;
    }

    @SuppressLint("NewApi")
    @Override
    public PendingIntent createActionEvent(final Context context, final String Action, final String weburl) {
        // The intent is resolved by a custom IActionEventCreator when one is enabled; otherwise
        // the prefix of the action string decides.
        PendingIntent pendingIntent = null;

        // custom
        if (PushSdkProvider.properties != null
                && PushSdkProvider.properties.containsKey("globe.pushsdk.custom.event.enable")) {
            boolean custom_enable = Boolean.parseBoolean(PushSdkProvider.properties.getProperty("globe.pushsdk.custom.event.enable"));
            if (custom_enable) {
                LogUtils.d(TAG, "custom action event create "
                        + PushSdkProvider.properties.getProperty("globe.pushsdk.custom.event.enable"));

                String className = PushSdkProvider.properties.getProperty("globe.pushsdk.custom.eventcreator.class");

                if (!TextUtils.isEmpty(className) && !"null".equals(className)) {
                    try {
                        IActionEventCreator actionEventCreator = (IActionEventCreator) Class.forName(className).newInstance();
                        pendingIntent = actionEventCreator.createActionEvent(context, Action, weburl);
                        // The custom result is returned even when it is null. Only a reflection
                        // failure falls through to the default handling.
                        return pendingIntent;

                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // Action must be non-null here. A leading http, which also matches https, opens a web
        // intent.
        if (Action.startsWith("http")) {
            LogUtils.d(TAG, "open action web");
            // A random request code below 5000 makes it unlikely that PendingIntents with equal
            // intents are matched to one another.
            pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), new Random().nextInt(5000),
                    AndroidUtils.openWebIntent(Action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE);
        } else if (Action.startsWith("luanch://")) {
            // local action
            try {
                Intent intentTemp = AndroidUtils.openLuanchIntent(context, Action);
                pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), new Random().nextInt(5000),
                        intentTemp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.d(TAG, "use action set");
            Intent intentTemp = new Intent();
            boolean successed = false;

            try {
                // Other actions are first parsed as intent URIs. Component and selector are
                // cleared, so the intent is resolved only by its action, data and categories.
                intentTemp = Intent.parseUri(Action, Intent.URI_INTENT_SCHEME);
                intentTemp.setComponent(null);
                intentTemp.setSelector(null);
                successed = true;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            // If parsing fails, the raw string becomes the data URI of an empty intent.
            if (!successed) {
                intentTemp.setData(Uri.parse(Action));
            }

            // The action is forced to ACTION_VIEW in both cases, replacing any action from the
            // parsed URI.
            intentTemp.setAction(Intent.ACTION_VIEW);

            int code = new Random().nextInt(5000);
            // FLAG_CANCEL_CURRENT cancels an existing PendingIntent with the same code and an
            // equal intent before this one is created.
            pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), code,
                    intentTemp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        return pendingIntent;
    }

    @Override
    public PendingIntent createDeleteActionEvent(Context context) {
        // Without an enabled custom creator this returns null.
        PendingIntent pendingIntent = null;

        // custom
        if (PushSdkProvider.properties != null
                && PushSdkProvider.properties.containsKey("globe.pushsdk.custom.event.enable")) {
            boolean custom_enable = Boolean.parseBoolean(PushSdkProvider.properties.getProperty("globe.pushsdk.custom.event.enable"));
            if (custom_enable) {
                LogUtils.d(TAG, "custom action event create "
                        + PushSdkProvider.properties.getProperty("globe.pushsdk.custom.event.enable"));

                String className = PushSdkProvider.properties.getProperty("globe.pushsdk.custom.eventcreator.class");

                if (!TextUtils.isEmpty(className) && !"null".equals(className)) {
                    try {
                        IActionEventCreator actionEventCreator = (IActionEventCreator) Class.forName(className).newInstance();// 创建Dynamic loading 类
                        // Any load or instantiation failure leaves the result null, since there is
                        // no built-in delete intent.
                        pendingIntent = actionEventCreator.createDeleteActionEvent(context);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return pendingIntent;
    }

    /**
     * create path from the url.
     *
     * @param urlStr url string.
     * @return the path of the file.
     */
    private final String createPathFromUrl(String urlStr, String postfix) {
        // The path is the external audio cache directory plus the MD5 hash of the URL and the
        // postfix, so one URL always maps to one file. For example, a URL whose postfix is ".mp3"
        // maps to the cache directory, then the hash, then ".mp3". Icons and images use this same
        // directory. An empty URL yields null.
        return TextUtils.isEmpty(urlStr) ? null
                : (HJStorageHelper
                .getExternalAudioCachePath(getApplicationContext())
                + "/"
                + AndroidUtils.getMd5Hash(urlStr) + (TextUtils.isEmpty(postfix) ? "" : postfix));
    }

    /**
     * create file from the url.
     *
     * @param urlStr url string.
     * @return the file.
     */
    private final File createFileFromUrl(String urlStr, String postfix) {
        // Returns null for an empty URL; otherwise returns a File for the cache path, whether or
        // not that file exists yet.
        return TextUtils.isEmpty(urlStr) ? null : new File(
                createPathFromUrl(urlStr, postfix));
    }

    /**
     * sync download resource for notify.
     *
     * @param resListener the push message to show.
     * @param m           the url multi parameters.
     */
    private void syncDownloadResNotify(QuavivikPushMessage resListener,
                                       String... m) {
        // One timestamp tags every download started in this call, so the listener can tell when
        // the whole batch has ended.
        long time = System.nanoTime();
        // A single listener is shared by the batch and keeps the message to show.
        CustomOnDownloadListener listener = new CustomOnDownloadListener(resListener);
        int uncompletes = 0;
        for (int i = 0, l = m.length; i < l; i++) {
            if (!TextUtils.isEmpty(m[i])) {
                String path = createPathFromUrl(m[i], StringUtils.createPostfix(m[i]));
                LogUtils.e("", "download--" + path);
                File file = new File(path);
                // 不存在下载
                if (!file.exists()) {
                    // Files already cached are not downloaded and not counted.
                    uncompletes++;
                    DownloadHelper.simpleDownload(m[i], path, listener);

                    synchronized (mMapSimple) {
                        mMapSimple.put(path, time);
                    }
                }
            }
        }
        // 无uncomplete下载
        if (uncompletes == 0) {
            // When every URL was empty or already cached, no callback will arrive, so the message
            // is shown here.
            show(resListener);
        }
    }

    /**
     * Receives the download callbacks for one message's batch and passes each end, success or
     * failure, to onDownloadEnded.
     */
    private class CustomOnDownloadListener implements DownloadHelper.OnDownloadListener {
        private QuavivikPushMessage extra;

        public CustomOnDownloadListener(QuavivikPushMessage res) {
            this.extra = res;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, File downloadfile) {
            // The absolute path is the map key, so it has to equal the path string given to
            // simpleDownload.
            String key = downloadfile.getAbsolutePath();
            LogUtils.e("", "complete-" + key);
            // An empty path only logs the batch times still pending; nothing is removed or shown.
            if (TextUtils.isEmpty(key)) {
                LogUtils.e(TAG, "Http status:" + statusCode + "dirty key set:");
                long value;
                for (String k : mMapSimple.keySet()) {
                    value = mMapSimple.get(k);
                    LogUtils.e(TAG, "    -- " + value);
                }
            } else {
                onDownloadEnded(key);
            }
        }

        @Override
        public void onFailure(int statusCode, File downloadfile) {
            // Failed downloads end the same way as successful ones, so the message is still shown
            // without that resource.
            onDownloadEnded(downloadfile.getAbsolutePath());
        }

        /**
         * Takes the ended download out of the pending ones and shows the message once no download
         * of its batch is left, whether the resources arrived or not.
         */
        private void onDownloadEnded(String key) {
            boolean pending = false;
            synchronized (mMapSimple) {
                // A path that is not pending, such as one from a repeated callback, returns
                // without showing, so a message is not shown twice.
                Long base = mMapSimple.remove(key);
                if (base == null) {
                    return;
                }
                // another download of the same batch is still pending
                for (Long t : mMapSimple.values()) {
                    // Batches are compared by their nanoTime value. For example, with paths a and
                    // b both tagged 500, ending a leaves b at 500 and nothing is shown. Ending b
                    // then finds no 500 left, and the message is shown.
                    if (base.equals(t)) {
                        pending = true;
                        break;
                    }
                }
            }
            // show runs outside the lock, so posting the notification does not hold the map.
            if (!pending) {
                show(extra);
            }
        }
    }

    /**
     * show the notification.
     *
     * @param res the resource extra.
     */
    private final void show(QuavivikPushMessage res) {
        LogUtils.i(TAG, "completed : " + res.getContent());
        try {
            // Posts through the same createShowNotify as the direct path, using whatever resources
            // are now cached.
            int id = createShowNotify(getApplicationContext(), res);
            if (ENABLE_LIMIT) {
                if (id > 0) {
                    synchronized (mStack) {
                        mStack.add(id);
                    }

                }
            }
        } catch (PushSdkProviderException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * set the default tags.
     */
    private final void setDefaultTags(Context context) {
        // The default tags are built from the package name, channel, version name, version code as
        // a string, system version and device id.
        PushSdkProvider.setTags(
                context,
                new PushSdkProvider.TagsBuilder().createDefault(
                        context.getPackageName(), getChannel(context), AndroidUtils.getVersionName(context),
                        "" + AndroidUtils.getVersionCode(context), SystemUtils
                                .getSystemVersion(), DeviceUtils
                                .getDeviceID(context)));
    }

    private String getChannel(Context context) {
        // The channel is the first non-empty meta-data value among JPUSH_CHANNEL, ANS_CHANNEL and
        // UMENG_CHANNEL. If all three are empty, the result is null.
        String jPushChannel = AndroidUtils.getMetaData(context, "JPUSH_CHANNEL");
        if (TextUtils.isEmpty(jPushChannel)) {
            String ansChannel = AndroidUtils.getMetaData(context, "ANS_CHANNEL");
            if (!TextUtils.isEmpty(ansChannel)) {
                jPushChannel = ansChannel;
            } else {
                String umengChannel = AndroidUtils.getMetaData(context, "UMENG_CHANNEL");
                if (!TextUtils.isEmpty(umengChannel)) {
                    jPushChannel = umengChannel;
                } else {
                    jPushChannel = null;
                }
            }
        }

        return jPushChannel;
    }
}
