/*
 * Keeps the SDK's process-wide settings in static fields and exposes them through static getters.
 * init stores the app key, channel, user agent and context, passes them to the journal service,
 * and then sets up splash handling and transaction listening. setUserId forwards the id to the
 * journal service with the stored context. A map from DSP ids to label values is also kept here,
 * and inner-page loading and transaction begin and end calls are forwarded.
 */
package com.quavivik.dsp;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.anotation.Must;
import com.quavivik.dsp.api.proxy.DSPTransaction;
import com.quavivik.dsp.api.proxy.DSPTransactionUtils;
import com.quavivik.dsp.journal.DSPJournalService;
import com.quavivik.dsp.views.innerpage.DSPInnerPageActivity;
import com.quavivik.dsp.views.innerpage.DSPInnerPageOptions;
import com.quavivik.dsp.views.splash.DSPSplashUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;

import java.util.HashMap;

/**
 * DSP BI SDK
 */
public class DSPSDK {

    private static final String TAG = "DSPSDK";

    private static Context sApplicationContext;

    /**
     * 渠道
     */
    private static String sChannel;

    /**
     * DSP应用ID
     */
    private static String sAppKey;

    /**
     * 用户ID,  业务层必须设置
     */
    private static long sUserId;

    /**
     * UA 可选
     */
    private static String sUserAgent;

    /**
     * 是否开启Debug
     */
    private static boolean sIsDebuggable;

    /**
     * 标签和DSPID的map
     */
    private static HashMap<String, String> sLabelMatchDspIdMap = new HashMap<String, String>();

    /**
     * 初始化接口
     *
     * @param applicationContext 最好是Application Context
     */
    @Must
    public static void init(Application applicationContext, String appKey, String channel, String userAgent) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("Application should not be null");
        }
        // The fields are set before the journal service is started, and that service receives
        // these same values.
        sAppKey = appKey;
        sChannel = channel;
        sUserAgent = userAgent;
        sApplicationContext = applicationContext;
        DSPJournalService.init(sApplicationContext, sAppKey, sChannel, sUserAgent);
        // This line is only written while debugging is on, because DSPLog checks the flag;
        // setIsDebuggable(true) has to come before init for it to appear.
        DSPLog.i(TAG, "process:" + android.os.Process.myPid() + "," + android.os.Process.myTid() + "," + android.os.Process.myUid());
        DSPSplashUtils.handleForegroundSplash(applicationContext);
        DSPTransactionUtils.setTransactionListener(applicationContext);
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static String getChannel() {
        return sChannel;
    }

    /**
     * 获取DSP APP KEY
     *
     * @return
     */
    public static String getAppKey() {
        return sAppKey;
    }

    public static long getUserId() {
        return sUserId;
    }

    public static HJEnvironment getEnvironment() {
        // Falls back to ENV_RELEASE while the runtime manager is not initialised, so it never asks
        // an uninitialised runtime for its environment.
        return RunTimeManager.instance().isRuntimeInited() ? RunTimeManager.instance().getEnvironment() : HJEnvironment.ENV_RELEASE;

    }

    @Must
    public static void setUserId(long userId) {
        // Before init has run, the context handed to the journal service is null.
        sUserId = userId;
        DSPJournalService.updateUserId(sApplicationContext, userId);
    }

    public static String getUserAgent() {
        return sUserAgent;
    }

    public static void setIsDebuggable(boolean debuggable) {
        sIsDebuggable = debuggable;
    }

    public static boolean isDebuggable() {
        return sIsDebuggable;
    }

    /**
     * 装载内页
     *
     * @param dspId
     */
    public static void loadInnerPage(Context context, String dspId, DSPInnerPageOptions options) {
        DSPInnerPageActivity.load(context, dspId, options);
    }

    /**
     * 开始一个事务
     */
    public static void beginTransaction() {
        DSPTransaction.begin();
    }

    /**
     * 结束一个事务
     */
    public static void endTransaction() {
        DSPTransaction.end();
    }

    /**
     * 标签匹配
     *
     * @param labeldspId // dspId
     * @param labelValue
     */
    public static void setLabel(String labeldspId, String labelValue) {
        if (TextUtils.isEmpty(labeldspId)) {
            return;
        }
        // An empty key is ignored above. A null or blank value is stored as an empty string and
        // other values are trimmed, e.g. "  vip " becomes "vip"; a repeated key replaces the
        // earlier value.
        sLabelMatchDspIdMap.put(labeldspId, labelValue == null || TextUtils.isEmpty(labelValue.trim()) ? "" : labelValue.trim());
    }

    public static String getLabel(final String dspId) {
        // Returns null for an empty or unknown id, but an empty string for an id whose label was
        // set blank, so callers can tell the two apart.
        if (TextUtils.isEmpty(dspId) || !sLabelMatchDspIdMap.containsKey(dspId)) {
            return null;
        }
        return sLabelMatchDspIdMap.get(dspId);
    }

}
