/*
 * Queues promoted-app downloads and passes each finished one to AppUtils.installApp. download()
 * sends the task list in an intent. onStartCommand tags each task "spread", sets its target file
 * under the SD-card store path and adds it to the shared DownloadManager. The observer is
 * registered in onCreate and removed in onDestroy. It hears status changes for every download in
 * that manager, and the tag is how it picks out only the tasks this service queued.
 */
package com.hj.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.AppUtils;
import com.quavivik.download.DownloadManager;
import com.quavivik.download.DownloadObserver;
import com.quavivik.download.DownloadStatus;
import com.quavivik.download.model.DownloadInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载推广的应用：交给应用的下载管理器，下载完成后打开安装界面
 */
public class DownloadAppService extends Service {
    private static final String EXTRA_TASKS = "tasks";
    private static final String TAG_SPREAD = "spread";

    /**
     * Each call delivers a new intent to onStartCommand, so several batches can be queued through
     * the same running service.
     */
    public static void download(Context context, ArrayList<DownloadInfo> tasks) {
        context.startService(new Intent(context, DownloadAppService.class).putParcelableArrayListExtra(EXTRA_TASKS, tasks));
    }

    private final DownloadObserver mObserver = new DownloadObserver() {
        @Override
        public void onDownloadProgress(DownloadInfo[] datas) {
        }

        @Override
        public void onUpdateDownloadStatus(DownloadInfo data) {
            // Other downloads in the same manager also reach this observer, so both the tag and
            // the completed status must match before installing.
            if (TAG_SPREAD.equals(data.getTag()) && data.getStatus() == DownloadStatus.STATUS_DOWNLOAD_COMPLETED) {
                AppUtils.installApp(DownloadAppService.this, data.getPath());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadManager.instance().registerDownloadObserver(mObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra leaves tasks null, and nothing is queued.
        ArrayList<DownloadInfo> tasks = intent == null ? null : intent.<DownloadInfo>getParcelableArrayListExtra(EXTRA_TASKS);
        if (tasks != null) {
            for (DownloadInfo task : tasks) {
                task.setTag(TAG_SPREAD);
                // For a URL whose last segment is "app.apk", the path becomes store path +
                // "/HJApp/spread/app.apk". Two tasks whose URLs end in the same segment get the
                // same path.
                task.setPath(HJStorageHelper.getSDCardStorePath(this) + File.separator + "HJApp" + File.separator + "spread"
                        + File.separator + Uri.parse(task.getUrl()).getLastPathSegment());
                DownloadManager.instance().add(task, null);
            }
        }
        // If the process is killed, the service is not restarted until another download() call.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removing the observer here stops the manager from calling back into a destroyed service.
        DownloadManager.instance().unregisterDownloadObserver(mObserver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
