/*
 * Asks an update server whether a newer build exists and, if so, launches UpgradeActivity with the
 * version data, notification icon and app name. checkVersion builds the request body on the
 * calling thread and posts it from a background Task run by TaskScheduler. The JSON reply is
 * parsed into CheckUpdateResult. The foreground callback then reports a result through the shared
 * VersionUpgradeObserver. Observers get STATE_CHECKING first, then one of failed, no update or new
 * version.
 */
package com.quavivik.framework.automaticupdate;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.automaticupdate.listener.VersionUpgradeObserver;
import com.quavivik.framework.automaticupdate.model.CheckUpdateParam;
import com.quavivik.framework.automaticupdate.model.CheckUpdateResult;
import com.quavivik.framework.automaticupdate.net.NetworkUtils;

/**
 * 应用自动更新：向更新服务器检测当前版本，有新版本时打开升级界面（{@link UpgradeActivity}）。
 * 检测的各个阶段通过 {@link VersionUpgradeObserver} 通知。
 */
public class HJCheckUpdate {

    /**
     * Action value written into every check request body.
     */
    public static final String ACTION_CHECK_UPDATE = "check_update";

    private final Context mContext;
    private final int mIconResId;
    private final String mAppName;

    /**
     * @param iconResId 下载通知使用的图标
     * @param appName   下载通知的标题
     */
    public HJCheckUpdate(Context context, int iconResId, String appName) {
        // The application context is held so this object never retains an activity; starting an
        // activity from it needs FLAG_ACTIVITY_NEW_TASK below.
        mContext = context.getApplicationContext();
        mIconResId = iconResId;
        mAppName = appName;
    }

    /**
     * 在后台检测 alias 对应应用的新版本
     */
    public void checkVersion(String alias) {
        // Sent on the caller's thread before the request is built or posted.
        VersionUpgradeObserver.getInstance().notifyState(VersionUpgradeObserver.STATE_CHECKING);
        String body = new CheckUpdateParam.Builder()
                .setAction(ACTION_CHECK_UPDATE)
                .setAppAlias(alias)
                .setVersionCode(String.valueOf(DeviceUtils.getVersionCode(mContext)))
                .setSDKVersion(String.valueOf(Build.VERSION.SDK_INT))
                .setChannel(RunTimeManager.instance().getChannel())
                .setUserAgent(RunTimeManager.instance().getUserAgent())
                .build().toString();
        TaskScheduler.execute(new Task<String, CheckUpdateResult>(body) {
            @Override
            protected CheckUpdateResult onDoInBackground(String requestBody) {
                // Runs off the main thread; its return value is handed to onPostExecuteForeground.
                return JSONUtils.fromJsonString(NetworkUtils.postContentBody(mContext, requestBody), CheckUpdateResult.class);
            }

            @Override
            protected void onPostExecuteForeground(CheckUpdateResult result) {
                // A null result or non-zero status counts as failure. Status 0 with hasUpdate
                // false, for example has_update true but no download_url, counts as no update.
                if (result == null || result.status != 0) {
                    VersionUpgradeObserver.getInstance().notifyState(VersionUpgradeObserver.STATE_CHECK_FAILED);
                } else if (!result.hasUpdate()) {
                    VersionUpgradeObserver.getInstance().notifyState(VersionUpgradeObserver.STATE_NO_UPDATE);
                } else {
                    VersionUpgradeObserver.getInstance().notifyState(VersionUpgradeObserver.STATE_NEW_VERSION);
                    // FLAG_ACTIVITY_NEW_TASK is required because mContext is an application
                    // context, not an activity.
                    mContext.startActivity(new Intent(mContext, UpgradeActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(UpgradeActivity.EXTRA_VERSION, result.data)
                            .putExtra(UpgradeActivity.EXTRA_ICON, mIconResId)
                            .putExtra(UpgradeActivity.EXTRA_APP_NAME, mAppName));
                }
            }
        });
    }
}
