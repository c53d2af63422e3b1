// Stand-in for the outside download library's single-item binder (hjlib), which cannot be had here.
// It hands the work on to the app's own com.quavivik.download.DownloadManager.
package com.hjlib.download;

import android.app.Activity;
import android.os.Environment;

import com.quavivik.common.db.QueryParameter;
import com.quavivik.download.AbsDownloadManager;
import com.quavivik.download.DownloadObserver;
import com.quavivik.download.model.DownloadInfo;

import java.io.File;

/**
 * 把一个下载项（id、url、外部存储下的相对路径）与状态监听绑定
 */
public class SingleDownloadBinder {

    private final HJDownloadManage mManage;
    private final String mId;
    private final String mUrl;
    private final String mPath;
    private final SingleDownloadStatusListener mListener;
    private DownloadInfo mInfo;
    /** A toggle while the new download is still being added is applied once it is added. */
    private boolean mAdding;
    private boolean mToggleRequested;

    public SingleDownloadBinder(HJDownloadManage manage, Activity activity, String id, String url, String path,
                                SingleDownloadStatusListener listener) {
        mManage = manage;
        mId = id;
        mUrl = url;
        mPath = new File(Environment.getExternalStorageDirectory(), path).getAbsolutePath();
        mListener = listener;
    }

    final DownloadObserver mObserver = new DownloadObserver() {
        @Override
        public void onDownloadProgress(DownloadInfo[] datas) {
            for (DownloadInfo info : datas) {
                onChange(info);
            }
        }

        @Override
        public void onUpdateDownloadStatus(DownloadInfo data) {
            onChange(data);
        }
    };

    private boolean isMine(DownloadInfo info) {
        return info != null && (mInfo != null ? mInfo.getId() == info.getId() : mManage.tagOf(mId).equals(info.getTag()));
    }

    private void onChange(DownloadInfo info) {
        if (!isMine(info)) {
            return;
        }
        if (info.getStatus() == com.quavivik.download.DownloadStatus.STATUS_REMOVED) {
            mInfo = null;
            return;
        }
        mInfo = info;
        if (mListener != null) {
            DownloadStatus.Status status = new DownloadStatus.Status();
            status.mStatus = statusOf(info.getStatus());
            status.mCurrentBytes = info.getDownloadedBytes();
            status.mTotalBytes = info.getTotalSize();
            status.mFileName = info.getPath();
            mListener.onDownloadStatusChange(status);
        }
    }

    private static int statusOf(int status) {
        switch (status) {
            case com.quavivik.download.DownloadStatus.STATUS_CONNECT:
            case com.quavivik.download.DownloadStatus.STATUS_STARTED:
                return DownloadStatus.STATUS_RUNNING;
            case com.quavivik.download.DownloadStatus.STATUS_PAUSED:
                return DownloadStatus.STATUS_PAUSED;
            case com.quavivik.download.DownloadStatus.STATUS_DOWNLOAD_COMPLETED:
                return DownloadStatus.STATUS_SUCCESSFUL;
            case com.quavivik.download.DownloadStatus.STATUS_ERROR:
                return DownloadStatus.STATUS_FAILED;
            default:
                return DownloadStatus.STATUS_PENDING;
        }
    }

    /**
     * 开始收听，并报告已有下载记录的状态
     */
    public void init() {
        mManage.bind(mId, this);
        mManage.manager().query(new QueryParameter("task_id=?", mManage.tagOf(mId)),
                new AbsDownloadManager.QueryCallback<DownloadInfo>() {
                    @Override
                    public boolean onQueryFinished(int state, DownloadInfo[] datas) {
                        if (datas != null && datas.length > 0) {
                            onChange(datas[datas.length - 1]);
                        }
                        return true;
                    }
                });
    }

    /**
     * 无记录时开始下载；下载中则暂停；否则继续
     */
    public void sendEvent() {
        if (mInfo == null && mAdding) {
            mToggleRequested = !mToggleRequested;
            return;
        }
        if (mInfo == null) {
            mAdding = true;
            DownloadInfo info = new DownloadInfo(mManage.tagOf(mId), mUrl, mPath, mId, null);
            mManage.manager().add(info, new AbsDownloadManager.AddCallback<DownloadInfo>() {
                @Override
                public boolean onAddFinished(int state, DownloadInfo[] datas) {
                    if (datas != null && datas.length > 0 && mInfo == null) {
                        mInfo = datas[0];
                    }
                    mAdding = false;
                    if (mToggleRequested && mInfo != null) {
                        mToggleRequested = false;
                        mManage.manager().pause(mInfo.getId());
                    }
                    return true;
                }
            });
            return;
        }
        int status = statusOf(mInfo.getStatus());
        if (status == DownloadStatus.STATUS_RUNNING || status == DownloadStatus.STATUS_PENDING) {
            mManage.manager().pause(mInfo.getId());
        } else if (status != DownloadStatus.STATUS_SUCCESSFUL) {
            mManage.manager().resume(mInfo.getId());
        }
    }

    /**
     * 删除下载记录与已下载的文件
     */
    public void sendRemoveDownloadEvent() {
        mManage.manager().delete(new QueryParameter("task_id=?", mManage.tagOf(mId)), null);
        mInfo = null;
    }
}
