/*
 * Assembles the report objects sent by the analytics SDK. Each create method starts from
 * createCommonInfo, which stamps app, device, network and time fields taken mostly from
 * PersistentDataCreator, then adds its own fields and often an extra JSON string from
 * createExtraJson. That JSON carries device identifiers, per-type sequence counters persisted in
 * SharedDatabase, the session id when given, caller extras and the app's traffic bytes. The create
 * methods are synchronized on the singleton, so counter updates from concurrent reports built here
 * do not interleave.
 */
package com.quavivik.bisdk.analytics.creator;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavivik.bisdk.analytics.constant.SdkConstants;
import com.quavivik.database.SharedDatabase;
import com.quavivik.bisdk.model.SceneData;
import com.quavivik.bisdk.model.keys.ExtraKey;
import com.quavivik.bisdk.model.reporter.ActivityInfo;
import com.quavivik.bisdk.model.reporter.ClientInfo;
import com.quavivik.bisdk.model.reporter.CommonInfo;
import com.quavivik.bisdk.model.reporter.CrashLogInfo;
import com.quavivik.bisdk.model.reporter.ErrorInfo;
import com.quavivik.bisdk.model.reporter.EventInfo;
import com.quavivik.bisdk.model.reporter.LogConfigInfo;
import com.quavivik.bisdk.utils.AnalyticsBaseInfo;
import com.quavivik.bisdk.utils.CountUtils;
import com.quavivik.common.util.LogUtils;

import java.util.HashMap;
import java.util.Locale;

public class ReportInfoCreator {
    /**
     * Every report and its common header is marked with this alias flag.
     */
    private static final boolean DEFAULT_USED_ALAIS = true;
    private static ReportInfoCreator sInstance = new ReportInfoCreator();

    private Context context;

    private ReportInfoCreator() {
    }

    public static ReportInfoCreator instance() {
        return sInstance;
    }

    /**
     * Must run before any create call that builds extra JSON, since createExtraJson uses the
     * context without a null check.
     */
    public void configure(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Builds the device profile report. Hardware probes and location need a context and are
     * skipped when it is null; latitude and longitude stay unset when no location is available.
     * Its extra JSON counts as client data and includes the current session id.
     */
    public synchronized ClientInfo createClientInfo(HashMap<String, String> extraData) {
        ClientInfo clientInfo = new ClientInfo(createCommonInfo(context));

        // Flash and default browser are set to null and Java support to true for every client
        // report.
        clientInfo.setMobileDevice(true);
        clientInfo.setFlashVersion(null);
        clientInfo.setJavaSupport(true);
        clientInfo.setDefaultBrowser(null);
        clientInfo.setManufacturer(Build.MANUFACTURER);
        clientInfo.setModel(Build.MODEL);
        clientInfo.setModuleName(Build.PRODUCT);
        clientInfo.setLanguage(Locale.getDefault().getLanguage());
        clientInfo.setImsi(PersistentDataCreator.instance().getImsi());
        clientInfo.setImei(PersistentDataCreator.instance().getImei());

        if (context != null) {
            clientInfo.setHasBluetooth(AnalyticsBaseInfo.haveBT(context));
            clientInfo.setHasGps(AnalyticsBaseInfo.haveGPS(context));
            clientInfo.setHasWifi(AnalyticsBaseInfo.haveWifi(context));
            clientInfo.setHasGravity(AnalyticsBaseInfo.haveGravity(context));
            clientInfo.setWifiMac(AnalyticsBaseInfo.getWifiMac(context));

            clientInfo.setJailbroken(AnalyticsBaseInfo.isRooted());

            Location location = AnalyticsBaseInfo.getLocation(context);

            if (location != null) {
                clientInfo.setLatitude(location.getLatitude());
                clientInfo.setLongitude(location.getLongitude());
            }
        }

        clientInfo.setExtJson(createExtraJson(context,
                SdkConstants.ACTION_CLIENT_DATA,
                SessionIdCreator.instance().getSessionId(),
                extraData));

        clientInfo.setUsedAlais(DEFAULT_USED_ALAIS);

        return clientInfo;
    }

    /**
     * Reads the varargs by position: type, id, acc, label, event JSON. Missing positions stay
     * empty strings, so createEventInfo("Main", null, "1100", "111001") leaves acc, label and JSON
     * as "". The session id is set on the event itself and left out of its extra JSON.
     */
    public synchronized EventInfo createEventInfo(String activityName, HashMap<String, String> extraData, String... objs) {
        EventInfo info = new EventInfo(createCommonInfo(context));
        String eventType = "";
        String eventId = "";
        String acc = "";
        String lable = "";
        String eventJson = "";
        int arg_size = 0;

        if (objs != null) {
            arg_size = objs.length;
        }

        if (arg_size > 0) {
            eventType = objs[0];
        }

        if (arg_size > 1) {
            eventId = objs[1];
        }

        if (arg_size > 2) {
            acc = objs[2];
        }

        if (arg_size > 3) {
            lable = objs[3];
        }

        if (arg_size > 4) {
            eventJson = objs[4];
        }

        info.setEventType(eventType);
        info.setEventId(eventId);
        info.setAcc(acc);
        info.setLabel(lable);
        info.setEventJson(eventJson);
        info.setActivity(activityName);
        info.setSessionId(SessionIdCreator.instance().getSessionId());
        info.setUsedAlais(DEFAULT_USED_ALAIS);
        info.setExtJson(createExtraJson(context,
                SdkConstants.ACTION_EVENT,
                null,
                extraData));

        return info;
    }

    /**
     * Closes a scene: start time comes from the scene, end time from now, and duration is now
     * minus the scene timestamp, so a scene stamped at 1000 ms closed at 6000 ms reports 5000.
     */
    public synchronized ActivityInfo createActivityInfo(SceneData sceneData,
                                                        HashMap<String, String> extraData) {
        long currentMillis = System.currentTimeMillis();
        ActivityInfo info = new ActivityInfo(createCommonInfo(context));
        // The session id goes on the report itself; the extra JSON gets the session counter and
        // login type instead.
        info.setSessionId(SessionIdCreator.instance().getSessionId());
        info.setActivities(sceneData.getSceneName());
        info.setStartMillis(sceneData.getTime());
        info.setEndMillis(AnalyticsBaseInfo.getTime(currentMillis));
        info.setDuration(currentMillis - sceneData.getTimestamp());
        info.setExtJson(createExtraJson(context,
                SdkConstants.ACTION_SCENE_END,
                null,
                extraData));
        info.setUsedAlais(DEFAULT_USED_ALAIS);
        return info;
    }

    /**
     * Wraps an error message as the stack trace; the extra JSON carries the session id but, as an
     * error action, no sequence counter.
     */
    public synchronized ErrorInfo createErrorInfo(String activityName,
                                                  int type,
                                                  String msg,
                                                  HashMap<String, String> extra) {
        ErrorInfo info = new ErrorInfo(createCommonInfo(context));

        info.setStacktrace(msg);
        info.setActivity(activityName);
        info.setpType(type);
        info.setExtJson(createExtraJson(context,
                SdkConstants.ACTION_ERROR,
                SessionIdCreator.instance().getSessionId(),
                extra));
        info.setUsedAlais(DEFAULT_USED_ALAIS);
        return info;
    }

    /**
     * Header-only report with no extra JSON.
     */
    public synchronized LogConfigInfo createLogConfigInfo() {
        LogConfigInfo info = new LogConfigInfo(createCommonInfo(context));

        info.setUsedAlais(DEFAULT_USED_ALAIS);
        return info;
    }

    /**
     * Header plus the given file value; no extra JSON is attached.
     */
    public synchronized CrashLogInfo createCrashLogInfo(String file) {
        CrashLogInfo info = new CrashLogInfo(createCommonInfo(context));

        info.setUsedAlais(DEFAULT_USED_ALAIS);
        info.setFile(file);
        return info;
    }

    /**
     * One timestamp is read up front so the formatted time and the raw timestamp describe the same
     * instant. Network is left unset without a context.
     */
    protected synchronized CommonInfo createCommonInfo(Context context) {
        long currentTimestamp = System.currentTimeMillis();
        CommonInfo commonInfo = new CommonInfo();

        commonInfo.setAppkey(PersistentDataCreator.instance().getAppKey());
        commonInfo.setOsVersion(PersistentDataCreator.instance().getOsVersion());
        commonInfo.setDeviceId(PersistentDataCreator.instance().getDeviceId());
        commonInfo.setResolution(PersistentDataCreator.instance().getResolution());
        commonInfo.setDeviceName(PersistentDataCreator.instance().getDeviceName());
        commonInfo.setAppVersion(PersistentDataCreator.instance().getAppVersion());

        if(context != null) {
            commonInfo.setNetwork(AnalyticsBaseInfo.getNetwork(context));
        }
        commonInfo.setUserId(AnalyticsBaseInfo.getUserId());
        commonInfo.setTime(AnalyticsBaseInfo.getTime(currentTimestamp));
        commonInfo.setMccmnc(PersistentDataCreator.instance().getMccmnc());
        commonInfo.setChannel(PersistentDataCreator.instance().getChannel());
        commonInfo.setTimestamp(currentTimestamp);
        commonInfo.setUsedAlais(DEFAULT_USED_ALAIS);

        return commonInfo;
    }

    /**
     * Builds a map and serializes it with Gson. Identifier keys go in first, then counters for the
     * action type, then the session id if non-empty, then caller extras, and last the traffic byte
     * counts; later puts replace earlier ones, so an extra named like a counter overrides it, yet
     * cannot override rx_byte or tx_byte.
     */
    private synchronized String createExtraJson(Context context,
                                                int type,
                                                String sessionId,
                                                HashMap<String, String> extra) {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        // Login type defaults to "0" when never stored; it is added only for client data and scene
        // end.
        String loginType = SharedDatabase.instance()
                .getString(SdkConstants.PREFERENCE_KEY_LOGIN_TYPE, "0");

        params.put(SdkConstants.IMEI, PersistentDataCreator.instance().getImei());
        params.put(SdkConstants.ANDROID_ID, PersistentDataCreator.instance().getDeviceId());
        params.put(SdkConstants.WIFI_MAC, AnalyticsBaseInfo.getWifiMac(context));
        params.put(SdkConstants.SERIAL_NUM, AnalyticsBaseInfo.getSerialnum());
        params.put(SdkConstants.BISDK_VERSION, SdkConstants.SDK_VERSION);
        // Called after getDeviceId so PersistentDataCreator compares the stored uuid pair against
        // a loaded device id.
        params.put(SdkConstants.UUID, PersistentDataCreator.instance().getUuid());

        params.put(SdkConstants.SERIAL, AnalyticsBaseInfo.getSerial());

        // Each counted type takes the next global and type-specific values from CountUtils, stores
        // them under their preference keys and adds both to the JSON; other action types carry no
        // index.
        switch (type) {
            case SdkConstants.ACTION_CLIENT_DATA:
                long globeKey = CountUtils.getIncrementGlobeAnalyticsTimes();
                long clientKey = CountUtils.getIncrementClientAnalyticsTimes();

                SharedDatabase.instance().put(SdkConstants.PREFERENCE_GLOBE_ANALYTICS_TIMES,
                        globeKey);
                SharedDatabase.instance().put(SdkConstants.PREFERENCE_CLIENT_ANALYTICS_TIMES,
                        clientKey);
                params.put(ExtraKey.ANALYTICS_INDEX.getName(), globeKey);
                params.put(ExtraKey.ANALYTICS_CLIENT_INDEX.getName(), clientKey);
                LogUtils.d("AnalyticsFeature", "Feature: client count:" + clientKey +
                        " - globe count:" + globeKey);
                params.put(SdkConstants.EXT_KEY_LOGIN_TYPE, loginType);
                break;
            case SdkConstants.ACTION_EVENT:
                long eventKey = CountUtils.getIncrementEventAnalyticsTimes();

                globeKey = CountUtils.getIncrementGlobeAnalyticsTimes();
                SharedDatabase.instance().put(SdkConstants.PREFERENCE_GLOBE_ANALYTICS_TIMES,
                        globeKey);
                SharedDatabase.instance().put(SdkConstants.PREFERENCE_EVENT_ANALYTICS_TIMES,
                        eventKey);
                params.put(ExtraKey.ANALYTICS_INDEX.getName(), globeKey);
                params.put(ExtraKey.ANALYTICS_EVENT_INDEX.getName(), eventKey);

                LogUtils.d("AnalyticsFeature", "Feature: event count:" + eventKey +
                        " - globe count:" + globeKey);

                break;
            case SdkConstants.ACTION_SCENE_END: {
                long sessionKey = CountUtils.getIncrementSessionAnalyticsTimes();

                globeKey = CountUtils.getIncrementGlobeAnalyticsTimes();
                SharedDatabase.instance().put(SdkConstants.PREFERENCE_GLOBE_ANALYTICS_TIMES,
                        globeKey);
                SharedDatabase.instance().put(SdkConstants.PREFERENCE_SESSION_ANALYTICS_TIMES,
                        sessionKey);
                params.put(ExtraKey.ANALYTICS_INDEX.getName(), globeKey);
                params.put(ExtraKey.ANALYTICS_SESSION_INDEX.getName(), sessionKey);
                params.put(SdkConstants.EXT_KEY_LOGIN_TYPE, loginType);

                LogUtils.d("AnalyticsFeature", "Feature: session count:" + sessionKey
                        + " - globe count:" + globeKey);

            }
            default: {
                break;
            }
        }

        // Null or empty session ids add no key, which is how event and scene end reports omit it.
        if (!TextUtils.isEmpty(sessionId)) {
            params.put(SdkConstants.SESSION_ID, sessionId);
        }

        if (extra != null && extra.size() > 0) {
            params.putAll(extra);
        }

        // Traffic counts come from the app's uid; if the package lookup fails the two byte keys
        // are simply absent.
        PackageManager packageManager = context.getPackageManager();

        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);

            params.put(SdkConstants.RX_BYTE,
                    TrafficStats.getUidRxBytes(appInfo.uid));
            params.put(SdkConstants.TX_BYTE,
                    TrafficStats.getUidTxBytes(appInfo.uid));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A fresh Gson serializes the mixed map, so long counter and byte values become JSON
        // numbers and string values JSON strings.
        return new Gson().toJson(params);
    }
}
