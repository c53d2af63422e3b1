/*
 * Static front door of the analytics SDK. init runs once: it configures storage and the data
 * creators, restores the counters, starts the channel and the upload alarm, then queues
 * client-info and log-config reports. Every later call builds a Feature and passes it to put,
 * which drops it with a warning if init has not run. All event overloads end in the private event
 * method, which sets type, id, acc, label and json in that order. onResume and onPause mark
 * session boundaries, and crash logs are written as files in the crash folder and reported one
 * feature per file.
 */
package com.quavivik.bisdk.analytics;

import android.content.Context;
import android.util.Log;

import com.quavivik.bisdk.analytics.constant.EVENT_TYPE;
import com.quavivik.bisdk.analytics.constant.PlusDataDefine;
import com.quavivik.bisdk.analytics.constant.SdkConstants;
import com.quavivik.bisdk.analytics.creator.PersistentDataCreator;
import com.quavivik.bisdk.analytics.creator.ReportInfoCreator;
import com.quavivik.bisdk.analytics.creator.SessionIdCreator;
import com.quavivik.bisdk.analytics.report.ClientDataReport;
import com.quavivik.bisdk.analytics.report.LogConfigReport;
import com.quavivik.bisdk.channel.Feature;
import com.quavivik.bisdk.channel.SdkChannel;
import com.quavivik.bisdk.feature.impl.AnalyticsFeature;
import com.quavivik.bisdk.feature.impl.CrashLogFeature;
import com.quavivik.bisdk.feature.impl.LogsFeature;
import com.quavivik.bisdk.feature.impl.ReportFeature;
import com.quavivik.bisdk.model.EventExtraData;
import com.quavivik.bisdk.utils.CountUtils;
import com.quavivik.database.SharedDatabase;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * 统计SDK的入口。每次调用生成一个 Feature 交给 {@link #channel}，由其工作线程写库或上报：
 * 页面/场景的开始与结束（动作 1、2）、事件（3）、错误（4）、崩溃日志、调试日志，
 * 存库的数据在 {@link AnalyticsAlarm} 定时触发时批量上传。
 */
public class AnalyticsAgent {

    private static final String TAG = "AnalyticsAgent";
    /**
     * Folder name under the app's files directory, used when no dump path is stored.
     */
    private static final String CRASH_DIR = "bisdk_crash";

    /**
     * init 之后才有值
     */
    public static SdkChannel channel;

    /**
     * 初始化：存储、数据创建器、计数器、工作线程和定时上传；随后上报一次客户端信息并获取日志配置。重复调用无效。
     */
    public static synchronized void init(Context context) {
        // A second call returns at once; synchronized, so concurrent callers cannot create two
        // channels.
        if (channel != null) {
            return;
        }
        // Storing the application context keeps the SDK from holding an Activity.
        Context appContext = context.getApplicationContext();
        // Storage must be configured first, because SharedDatabase.instance() and the creators
        // below depend on it.
        SharedDatabase.configure(appContext, SdkConstants.PREFERENCE_NAME);
        PersistentDataCreator.instance().configure(appContext);
        ReportInfoCreator.instance().configure(appContext);

        SharedDatabase db = SharedDatabase.instance();
        // Each counter resumes from its stored value, or -1 when none was stored.
        CountUtils.initGlobeAnalyticsTimes(db.getLong(SdkConstants.PREFERENCE_GLOBE_ANALYTICS_TIMES, -1));
        CountUtils.initSessionAnalyticsTimes(db.getLong(SdkConstants.PREFERENCE_SESSION_ANALYTICS_TIMES, -1));
        CountUtils.initEventAnalyticsTimes(db.getLong(SdkConstants.PREFERENCE_EVENT_ANALYTICS_TIMES, -1));
        CountUtils.initErrorAnalyticsTimes(db.getLong(SdkConstants.PREFERENCE_ERROR_ANALYTICS_TIMES, -1));
        CountUtils.initClientAnalyticsTimes(db.getLong(SdkConstants.PREFERENCE_CLIENT_ANALYTICS_TIMES, -1));

        channel = new SdkChannel(SdkChannel.MAX_THREAD_POOL_SIZE, null);
        channel.startAll();
        // The same keep-then-stamp pair that onResume and onPause use; here it opens the session
        // at start-up.
        SessionIdCreator.instance().keepPreSession();
        SessionIdCreator.instance().sessionStamp();
        AnalyticsAlarm.instance().startAlarmTask(appContext, AnalyticsAlarm.DEFAULT_INTERVAL);

        // Queued only after the channel exists, so put does not drop these two reports.
        put(new ReportFeature.Builder<IReportInfo>().bindContext(appContext)
                .setReportInfo(ReportInfoCreator.instance().createClientInfo(null))
                .setReportor(ClientDataReport.class).build());
        put(new ReportFeature.Builder<IReportInfo>().bindContext(appContext)
                .setReportInfo(ReportInfoCreator.instance().createLogConfigInfo())
                .setReportor(LogConfigReport.class).build());
    }

    public static void setDebugMode(boolean debug) {
        AnalyticDataHandler.DEBUG = debug;
    }

    public static void bindUserId(String userId) {
        // A null id is stored as "".
        SharedDatabase.instance().put(SdkConstants.PREFERENCE_KEY_USER_ID, userId == null ? "" : userId);
    }

    public static void bindLoginType(String loginType) {
        // A null login type is stored as "0".
        SharedDatabase.instance().put(SdkConstants.PREFERENCE_KEY_LOGIN_TYPE, loginType == null ? "0" : loginType);
    }

    /**
     * 页面开始；距上次离开超过会话时长时开始新的会话
     */
    public static void onResume(String contextName) {
        SessionIdCreator.instance().keepPreSession();
        // onResume should be paired with onPause for the same context name, which stamps the
        // session end.
        put(AnalyticsFeature.newBuilder(contextName, SdkConstants.ACTION_SCENE_BEGIN).build());
    }

    public static void onPause(String contextName) {
        onPause(contextName, null);
    }

    public static void onPause(String contextName, HashMap<String, String> attrs) {
        SessionIdCreator.instance().sessionStamp();
        put(AnalyticsFeature.newBuilder(contextName, SdkConstants.ACTION_SCENE_END).setKvs(attrs).build());
    }

    public static void onSceneStart(String contextName, String sceneName) {
        // Scene events carry a fragment name and leave the session state alone.
        put(AnalyticsFeature.newBuilder(contextName, SdkConstants.ACTION_SCENE_BEGIN).setFragmentName(sceneName).build());
    }

    public static void onSceneEnd(String contextName, String sceneName) {
        onSceneEnd(contextName, sceneName, null);
    }

    public static void onSceneEnd(String contextName, String sceneName, HashMap<String, String> attrs) {
        put(AnalyticsFeature.newBuilder(contextName, SdkConstants.ACTION_SCENE_END).setFragmentName(sceneName)
                .setKvs(attrs).build());
    }

    public static void onError(String contextName, int level, String message, HashMap<String, String> attrs) {
        // The params are the message followed by the level as text; for example, level 2 becomes
        // "2".
        put(AnalyticsFeature.newBuilder(contextName, SdkConstants.ACTION_ERROR).setKvs(attrs)
                .setParams(message, String.valueOf(level)).build());
    }

    public static void onError(String contextName, int level, Throwable throwable, HashMap<String, String> attrs) {
        StringWriter trace = new StringWriter();
        // A null throwable is reported with an empty trace.
        if (throwable != null) {
            throwable.printStackTrace(new PrintWriter(trace));
        }
        onError(contextName, level, trace.toString(), attrs);
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> attrs) {
        // The context's fully qualified class name becomes the context name.
        onEvent(context.getClass().getName(), eventId, attrs);
    }

    public static void onEvent(String contextName, String eventId) {
        // The cast picks the HashMap overload, since a bare null would be ambiguous with the Long
        // and JSONObject overloads.
        onEvent(contextName, eventId, (HashMap<String, String>) null);
    }

    public static void onEvent(String contextName, String eventId, Long duration) {
        onEvent(contextName, eventId, null, duration, null);
    }

    public static void onEvent(String contextName, String eventId, Long value, Long duration) {
        onEvent(contextName, eventId, value, duration, null);
    }

    /**
     * @param value    计数，放在事件的 acc 字段
     * @param duration 时长，放在扩展字段 {@link PlusDataDefine#PLUS_DURATION}
     */
    public static void onEvent(String contextName, String eventId, Long value, Long duration, HashMap<String, String> attrs) {
        // A copy keeps the caller's map unchanged when the duration is added.
        HashMap<String, String> kvs = attrs == null ? new HashMap<String, String>() : new HashMap<String, String>(attrs);
        if (duration != null) {
            kvs.put(PlusDataDefine.PLUS_DURATION, String.valueOf(duration));
        }
        // For value null and duration 1500, acc is "" and kvs gets PLUS_DURATION="1500". Label and
        // json stay empty.
        event(contextName, kvs, EVENT_TYPE.T_COMMON_CLICK.toString(), eventId, value == null ? "" : String.valueOf(value), "", "");
    }

    public static void onEvent(String contextName, String eventId, HashMap<String, String> attrs) {
        event(contextName, attrs, EVENT_TYPE.T_COMMON_CLICK.toString(), eventId, "", "", "");
    }

    public static void onEvent(String contextName, String eventId, JSONObject attrs) {
        // The JSON text goes into the json slot and kvs is null; a null object is sent as "".
        event(contextName, null, EVENT_TYPE.T_COMMON_CLICK.toString(), eventId, "", "", attrs == null ? "" : attrs.toString());
    }

    /**
     * 完整形式的事件：类型、名称、标签、计数、扩展JSON
     */
    public static void onEvent(String contextName, String eventType, String eventId, String label, String acc,
                               String json, EventExtraData extraData) {
        // event takes acc before label, so this public method's (label, acc) order is swapped
        // here.
        event(contextName, extraData == null ? null : extraData.getData(), eventType, eventId, acc, label, json);
    }

    public static void onSocialShareEvent(String contextName, String platform) {
        onSocialShareEvent(contextName, platform, "", null);
    }

    public static void onSocialShareEvent(String contextName, String platform, String category) {
        onSocialShareEvent(contextName, platform, category, null);
    }

    public static void onSocialShareEvent(String contextName, String platform, String category, HashMap<String, String> attrs) {
        HashMap<String, String> kvs = attrs == null ? new HashMap<String, String>() : new HashMap<String, String>(attrs);
        // The platform is added to a copy of attrs, and the category becomes the event id under
        // type T_SOCIAL.
        kvs.put(PlusDataDefine.PLUS_SOCIAL_SHARE_PLATFORM, platform);
        event(contextName, kvs, EVENT_TYPE.T_SOCIAL.toString(), category, "", "", "");
    }

    private static void event(String contextName, HashMap<String, String> kvs, String type, String id, String acc,
                              String label, String json) {
        put(AnalyticsFeature.newBuilder(contextName, SdkConstants.ACTION_EVENT).setKvs(kvs)
                .setParams(type, id, acc, label, json).build());
    }

    /**
     * 上报崩溃目录中的每个崩溃日志文件，服务器确认后文件被删除
     */
    public static void onCrashLog(Context context) {
        // listFiles returns null when the folder cannot be listed. Subfolders are skipped, and
        // each file is queued as its own feature.
        File[] files = crashDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    put(CrashLogFeature.newBuilder(context).setCrashLogInfo(file.getAbsolutePath()).build());
                }
            }
        }
    }

    /**
     * 把崩溃信息写进崩溃目录的一个新文件，再上报它
     */
    public static void onCrashLog(Context context, String crashInfo) {
        // The name comes from the current time in milliseconds, for example
        // crash_1700000000000.log.
        File file = new File(crashDir(context), "crash_" + System.currentTimeMillis() + ".log");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // String.valueOf writes the text "null" for a null crashInfo.
            out.write(String.valueOf(crashInfo).getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // If the file cannot be written, nothing is reported.
            Log.e(TAG, "cannot store crash log: " + e);
            return;
        }
        put(CrashLogFeature.newBuilder(context).setCrashLogInfo(file.getAbsolutePath()).build());
    }

    /**
     * 崩溃日志目录：设置 {@link SdkConstants#PREFERENCE_KEY_DUMP_FILE_PATH} 给出的目录，默认在应用的 files 目录下
     */
    private static File crashDir(Context context) {
        String path = SharedDatabase.instance().getString(SdkConstants.PREFERENCE_KEY_DUMP_FILE_PATH, null);
        // A stored path is used as is; otherwise the folder is bisdk_crash under the app's files
        // directory.
        File dir = path != null ? new File(path) : new File(context.getFilesDir(), CRASH_DIR);
        // mkdirs leaves an existing folder as it is; its result is not checked.
        dir.mkdirs();
        return dir;
    }

    /**
     * SDK 的调试日志，调试模式下写进日志文件（见 {@link LogsFeature}）
     *
     * @param level 0 普通，-1 一组请求/响应的结束
     */
    public static void log(int level, String info) {
        put(LogsFeature.create(level, info));
    }

    private static void put(Feature feature) {
        // Features sent before init are dropped, not kept for later.
        if (channel == null) {
            Log.w(TAG, "AnalyticsAgent.init has not been called, dropped: " + feature);
            return;
        }
        try {
            channel.putFeature(feature);
        } catch (InterruptedException e) {
            // An interrupted putFeature loses the feature; restoring the flag lets the caller's
            // thread see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
