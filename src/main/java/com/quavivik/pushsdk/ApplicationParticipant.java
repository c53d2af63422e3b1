/*
 * Starts the push services once, when the application starts. onCreate configures SharedDatabase
 * and reads the MiPush credentials from manifest meta-data. It can also load the push properties
 * into PushSdkProvider. Then it either registers MiPush or starts JPush, Getui, both or none,
 * according to the "globe.pushsdk.default" property, and JPush is used when no properties are
 * loaded. This choice reads the same static PushSdkProvider.properties that later PushSdkProvider
 * calls depend on. On the MiPush path, an empty credential throws before any registration.
 */
package com.quavivik.pushsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quavivik.common.util.LogUtils;
import com.quavivik.database.SharedDatabase;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.igexin.sdk.PushManager;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * Using in Application onCreate method.
 */
public class ApplicationParticipant {
    private final String TAG = "ApplicationParticipant";
    // 用于 MiPush
    private String mAppId;
    /**
     * Filled from meta-data in onCreate together with mAppId and read by initMiPush, so both are
     * null until onCreate has run.
     */
    private String mAppKey;

    public ApplicationParticipant() {
    }
    /**
     * 配置的时候
     * <p>1、默认为极光。
     * <p>2、在 res/raw 下创建配置文件，内容为 globe.pushsdk.default=all|jpush|nce|getui。
     * <p>3、在 meta-data 中设置小米相关的 APPID|APPKEY。
     * @param context 上下文
     * @param useMipush 为 true 时使用小米 Push，否则使用第三方 Push
     * @param loadResId 加载配置文件的 id，为 -1 时不加载
     * @throws PushSdkProviderException if mi push appid or appkey is not set.
     */
    public void onCreate(Context context, boolean useMipush , int loadResId) throws PushSdkProviderException {
        // 初始化 SharedDatabase
        SharedDatabase.configure(context, null);
        // Both keys are read before the useMipush branch, but a missing value is rejected by the
        // TextUtils.isEmpty checks only when useMipush is true.
        mAppId = AndroidUtils.getMetaData(context, "MIPUSH_APPID");
        mAppKey = AndroidUtils.getMetaData(context, "MIPUSH_APPKEY");

        // Passing -1 keeps whatever PushSdkProvider.properties already holds, for example one set
        // through the Properties overload. A failed load resets it to null, which takes the JPush
        // fallback further down.
        if(loadResId != -1) {
            PushSdkProvider.loadProperties(context, loadResId);
        }
        if(useMipush) {
            LogUtils.i(TAG, "create and init MiPush." + mAppId);
            if(TextUtils.isEmpty(mAppId)) {
                throw new PushSdkProviderException("Need set what mi push appid.");
            }
            if(TextUtils.isEmpty(mAppKey)) {
                throw new PushSdkProviderException("Need set what mi push appkey");
            }
            initMiPush(context);
        } else {
            LogUtils.i(TAG, "create and init Push.");
            if(PushSdkProvider.properties != null) {
                // The fallback "jpush" matches the one PushSdkProvider.loadProperties uses, so a
                // file without the key still means JPush.
                String def = PushSdkProvider.properties.getProperty("globe.pushsdk.default", "jpush");
                if(def.equals("all")) {// 两者都用
                    LogUtils.i(TAG, "create and init All." + def);
                    initGetui(context);
                    initJPush(context);
                } else if(def.equals("jpush")) {// 用极光
                    LogUtils.i(TAG, "create and init JPush." + def);
                    initJPush(context);
                } else if(def.equals("nce")) {
                    // 如有，则以 IMEI 计算
                    LogUtils.i(TAG, "create and init Push." + def);
                    // The last IMEI character splits devices between the two services. 2/4/6/8
                    // start Getui and 3/5/7/9 start JPush, so an IMEI ending in 7 starts JPush. An
                    // empty IMEI, or one ending in 0, 1 or any other character, starts neither.
                    String imei = AndroidUtils.getIMEI(context);
                    if(! TextUtils.isEmpty(imei)) {
                        switch (imei.charAt(imei.length() - 1)) {
                            case '2':
                            case '4':
                            case '6':
                            case '8': {
                                initGetui(context);
                            }break;
                            case '3':
                            case '5':
                            case '7':
                            case '9': {
                                initJPush(context);
                            }break;
                            default:
                                break;
                        }
                    }
                } else if(def.equals("getui")) {// 用个推
                    LogUtils.i(TAG, "create and init Getui." + def);
                    initGetui(context);
                } else {// 都不使用
                    // Any value other than all, jpush, nce or getui starts no push service at all.
                    LogUtils.i(TAG, "create and init none." + def);
                }
            } else {// 默认极光
                LogUtils.i(TAG, "create and init default.");
                initJPush(context);
            }
        }
    }

    private void initJPush(Context context) {
        // registerJPush registers nothing on a MIUI-detected device, but JPush is still
        // initialised below.
        PushSdkProvider.registerJPush(context);
        /* 开启日志,对于可能警告和错误的错误处理非常有利 */
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
    }
    private void initGetui(Context context) {
        PushManager.getInstance().initialize(context);
    }

    private void initMiPush(Context context) {
        // Registration happens only in the main process, because Application.onCreate runs in
        // every process of the app. The logger below is installed in every process.
        if(shouldInit(context)) {
            MiPushClient.registerPush(context, mAppId, mAppKey);
        }
        // Sends MiPush SDK logging to Log.d under this class's tag and ignores the tag the SDK
        // supplies.
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        Logger.setLogger(context, newLogger);
    }

    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        // Looks for this process's pid among the running processes. Returns true only when that
        // entry's name equals the package name, which is the default main-process name; any other
        // process of the app gets false.
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
