/*
 * Starts ad app downloads through the shared DownloadManager and mirrors their state in system
 * notifications. init registers an observer and keeps the application context, so it must run
 * before addDownloadTask. addDownloadTask builds a DownloadInfo from an ad item, keeps its target
 * path inside the hjads folder and records the accepted task in mDownloadInfos. The observer
 * filters library callbacks against that list: progress refreshes the task's notification, and
 * completion starts installation and replaces the notification with one whose tap opens the
 * package.
 */
package com.quavivik.ads;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.TaskStackBuilder;

import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.AppUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.download.AbsDownloadManager;
import com.quavivik.download.DownloadManager;
import com.quavivik.download.DownloadObserver;
import com.quavivik.download.DownloadStatus;
import com.quavivik.download.model.DownloadInfo;
import com.quavivik.ui.notification.NotificationFactory;
import com.quavivik.ui.notification.NotificationHelper;
import com.quavivik.ui.notification.ProgressNotificationConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdsDownloadManager {
    private static AdsDownloadManager sDownloadAppManager;
    /**
     * Tasks added by this manager. The observer ignores downloads whose ids are not in this list,
     * so other users of DownloadManager get no ad notifications.
     */
    private List<DownloadInfo> mDownloadInfos = new ArrayList<>();
    /**
     * Application context set by init and used for the storage path and the notifications; it is
     * null until init runs.
     */
    private Context mContext;

    public static AdsDownloadManager getInstance() {
        if (sDownloadAppManager == null) {
            sDownloadAppManager = new AdsDownloadManager();
        }
        return sDownloadAppManager;
    }

    public void init(Context context) {

        DownloadManager.instance().setModel(1);
        // Registering lets mAdsDownloadObserver receive progress and status callbacks, and release
        // removes it again.
        DownloadManager.instance().registerDownloadObserver(mAdsDownloadObserver);
        mContext = context.getApplicationContext();
    }

    public void release() {
        DownloadManager.instance().unregisterDownloadObserver(mAdsDownloadObserver);
    }

    public void addDownloadTask(HJAdsItem hjAdsItem) {

        if (hjAdsItem == null) {
            return;
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(hjAdsItem.getActionUrl());
        downloadInfo.setTaskName(hjAdsItem.getSummary());
        downloadInfo.setTag(hjAdsItem.getTitle());
        // For an identifier such as ../other, the canonical target resolves outside hjads, so
        // isInsideDirectory rejects it and no task is added.
        String adsDir = HJStorageHelper.getSDCardStorePath(mContext) + File.separator + "HJApp" + File.separator + "hjads";
        String adsPath = adsDir + File.separator + hjAdsItem.getAppIdentifier();
        if (!isInsideDirectory(new File(adsDir), new File(adsPath))) {
            return;
        }
        downloadInfo.setPath(adsPath);
        DownloadManager.instance().add(downloadInfo, new AbsDownloadManager.AddCallback<DownloadInfo>() {
            @Override
            public boolean onAddFinished(int code, DownloadInfo[] results) {
                // Tracking the first result lets later observer callbacks match it by id. This
                // first notification plays a sound; progress updates redraw it without one.
                mDownloadInfos.add(results[0]);
                showNotification(results[0], null, true);
                return false;
            }
        });
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator before the prefix test stops a sibling folder such as hjads2
            // from matching hjads. Canonical paths resolve .. and symbolic links first, and any
            // IOException counts as outside.
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private DownloadObserver mAdsDownloadObserver = new DownloadObserver() {
        @Override
        public void onDownloadProgress(DownloadInfo[] downloadInfos) {
            for (DownloadInfo info : downloadInfos) {
                // Each reported task is compared by id with every tracked one, so untracked
                // downloads are skipped.
                for (DownloadInfo item : mDownloadInfos) {
                    if (info.getId() == item.getId()) {
                        showNotification(info, null, false);
                        if (info.getTotalSize() > 0) {
                            LogUtils.e(100l * info.getDownloadedBytes() / info.getTotalSize() + "");
                        }
                    }
                }
            }
        }

        @Override
        public void onUpdateDownloadStatus(DownloadInfo downloadInfo) {
            // the download has finished, offer the package for installation
            if (downloadInfo.getStatus() == DownloadStatus.STATUS_DOWNLOAD_COMPLETED) {
                // Only the completed status is handled; other status changes leave the
                // notification as the last progress call drew it.
                for (DownloadInfo item : mDownloadInfos) {
                    if (downloadInfo.getId() == item.getId()) {
                        if (downloadInfo.getTotalSize() > 0) {
                            LogUtils.e(100l * downloadInfo.getDownloadedBytes() / downloadInfo.getTotalSize() + downloadInfo.getPath());
                        }
                        AppUtils.installApp(mContext, downloadInfo.getPath());
                        Intent resultIntent = new Intent(Intent.ACTION_VIEW);
                        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The view intent carries the APK MIME type, so tapping the notification
                        // hands the downloaded file to an app that handles package archives.
                        resultIntent.setDataAndType(Uri.fromFile(new File(downloadInfo.getPath())), "application/vnd.android.package-archive");
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
                        stackBuilder.addNextIntent(resultIntent);
                        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                        showNotification(downloadInfo, resultPendingIntent, false);
                    }
                }
            }
        }
    };

    public void showNotification(DownloadInfo downloadInfo, PendingIntent pendingIntent, boolean hasSound) {
        // The notification id is the download id cast to int, so the add, progress and completion
        // calls for one task all post under the same id.
        ProgressNotificationConfig mProgressNotificationConfig = ProgressNotificationConfig.create().
                notificationId((int) downloadInfo.getId()).
                title(downloadInfo.getTag()).
                content(downloadInfo.getTaskName()).
                ticker(downloadInfo.getTaskName()).
                hasSound(hasSound);
        if (downloadInfo.getTotalSize() > 0) {
            // Progress is a percentage computed in long arithmetic so the product cannot overflow
            // an int. For example, 512 of 2048 bytes gives 100*512/2048 = 25, and an unknown total
            // of 0 shows 0 instead of dividing by zero.
            mProgressNotificationConfig.
                    progressMax(100).
                    progress((int) (100l * downloadInfo.getDownloadedBytes() / downloadInfo.getTotalSize()));
        } else
            mProgressNotificationConfig.
                    progressMax(100).
                    progress(0);
        if (pendingIntent != null) {
            mProgressNotificationConfig.contentIntent(pendingIntent);
        }
        Notification notification = NotificationFactory.buildProgressNotification(mContext, mProgressNotificationConfig);
        NotificationHelper.showNotification(mContext, mProgressNotificationConfig.notificationId, notification);
    }
}
