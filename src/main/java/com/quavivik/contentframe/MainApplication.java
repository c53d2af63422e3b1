/*
 * Initializes the app's SDKs at process start. Download storage, runtime info, ads, config, cache
 * paths, push and analytics are set up in every process. The browser, BI and account handlers,
 * runtime constants and the bundled frame definition are loaded only in the main process, and the
 * test helper starts last. RunTimeManager is initialized before DSPSDK because DSPSDK takes its
 * user agent from it.
 */
package com.quavivik.contentframe;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.ads.HJAdsManager;
import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.common.util.LogUtils;
import com.quavivik.contentframe.agent.ContentAppAccountHandler;
import com.quavivik.contentframe.agent.ContentAppBIHandler;
import com.quavivik.contentframe.constants.ConstantData;
import com.quavivik.contentframe.constants.RuntimeConstantData;
import com.quavivik.contentframe.data.converter.ContentConverter;
import com.quavivik.contentframe.data.converter.IConverter;
import com.quavivik.contentframe.provider.EnvironmentProvider;
import com.quavivik.contentframe.util.MMPConfig;
import com.quavivik.contentframe.util.ManifestInfoUtils;
import com.quavivik.download.DownloadConfiguration;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.pushsdk.ApplicationParticipant;
import com.quavivik.pushsdk.PushSdkProvider;
import com.xys.testhelpersdk.TH;

import java.io.IOException;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        long start = System.currentTimeMillis();

        DownloadConfiguration.setDBName("cf_downlaods");
        // The channel comes from the manifest meta-data key UMENG_CHANNEL; the runtime version
        // string is fixed at "1.0.0" and is not taken from BuildConfig.
        RunTimeManager.instance().init(this, "1.0.0", ManifestInfoUtils.getMetaData(this, "UMENG_CHANNEL"));

        DSPSDK.init(this, "and_en_cdmw", "quavivik", RunTimeManager.instance().getUserAgent());
        DSPSDK.setIsDebuggable(BuildConfig.DEBUG);
        HJAdsManager.getInstance().init(this);

        MMPConfig.init(this.getApplicationContext());
        // 初始化各项路径
        EnvironmentProvider.initCachePath(getPackageInfo());
        // 消息推送初始化
        ApplicationParticipant applicationParticipant = new ApplicationParticipant();
        applicationParticipant.onCreate(getApplicationContext(), PushSdkProvider.isMiui(),
                R.raw.globe);
        AnalyticsAgent.init(this);
        AnalyticsAgent.setDebugMode(BuildConfig.DEBUG);

        /*
         * 判断是否为主进程，以免在不必要进程中进行初始化而产生异常
         */
        if (isMainProcess(getCurProcessName(this))) {
            ActionBarOptions actionBarOptions = new ActionBarOptions.ActionBarOptionsBuilder().setHeight(48).setIconColor(Color.WHITE).setBackgroundColor(getResources().getColor(R.color.black)).setTitleColor(Color.WHITE).build();
            WebBrowserOptions webBrowserOptions = new WebBrowserOptions.WebBrowserOptionsBuilder().setWebBrowserTitle("").setIsPassBack(false).setIsShareDefaultMenu(true).setIsShowActionBar(true).setIsShowLoadingProgressBar(true).setActionBarOptions(actionBarOptions).build();

            HJWebBrowserSDK.getInstance().init(this, webBrowserOptions);

            // Logs the milliseconds elapsed since start at error level; the second log at the end
            // of this block measures the full main-process setup.
            Log.e("MainApplication", "use :" + (System.currentTimeMillis() - start));

            BIIntruder.instance().setHandler(ContentAppBIHandler.instance());
            AccountIntruder.getInstance().setAccountHandler(new ContentAppAccountHandler());
            // 初始化运行时变量
            RuntimeConstantData.isFirstLaunch = EnvironmentProvider.isFirstStart(this);

            ConstantData.OLD_RESOURCE_PATH_NAME = getPackageInfo();
            ConstantData.DOWNLOAD_AUTHORITY = getPackageName();

            String downloadKey = ManifestInfoUtils.getMetaData(this, "DOWNLOAD_APPID");
            LogUtils.d("Download KEY" + downloadKey);
            try {
                ContentConverter contentConverter = new ContentConverter();
                // The asset is parsed as XML with no extra argument; an IOException, such as a
                // missing asset, is only printed and startup continues.
                contentConverter.parser(getAssets().open("book1_frame.xml"), IConverter.ParserType.XML, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("MainApplication", "use :" + (System.currentTimeMillis() - start));
        }

        // init test helper sdk
        TH.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Android calls onTerminate only in emulated process environments, not on production
        // devices, so this stop rarely runs.
        TH.stopSensor();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing MultiDex here lets classes in
        // secondary dex files load during the setup above.
        MultiDex.install(this);
    }

    /**
     * 根据应用的包名判断应用资源存放名称
     *
     * @return 包名最后一段
     */
    private String getPackageInfo() {
        String mPackageName = getPackageName();

        int lastDotIndex = mPackageName.lastIndexOf('.');
        // Returns the text after the last dot, so "a.b.c" gives "c"; a name without dots is
        // returned whole, because lastIndexOf gives -1.
        return mPackageName.substring(lastDotIndex + 1);
    }

    /**
     * 是否是主进程,因为在其他进程中执行某些初始化会发生错误
     */
    private boolean isMainProcess(String curProcessName) {

        // Names ending ":remote" are rejected explicitly; any other suffixed process also fails
        // the case-insensitive match against the package name below.
        if (TextUtils.isEmpty(curProcessName) || curProcessName.endsWith(":remote")) {
            return false;
        } else {
            return curProcessName.equalsIgnoreCase(getPackageName());
        }

    }

    /**
     * 获取当前进程名称
     */
    private static String getCurProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Finds the entry whose pid matches this process; if getRunningAppProcesses returns
            // null, the resulting exception is caught and the package name is returned.
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            LogUtils.d("MainApplication", e.getMessage());
        }
        return context.getPackageName();
    }
}
