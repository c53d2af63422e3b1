/*
 * Singleton that keeps download records and drives the engine. Query, add, delete, pause and
 * resume work is posted to SequenceTaskScheduler, which runs it in submission order, and a second
 * runnable, when given, passes the result to the callback. Added records start at offset zero.
 * Pausing stores the on-disk length as the resume point, and resuming truncates the file to that
 * point before restarting. Engine events return through mTaskListener, whose update step ignores
 * tasks already paused, failed, completed or gone. That way, late engine events cannot overwrite a
 * state the manager set itself.
 */
package com.quavivik.download;

import android.content.Context;

import com.quavivik.common.concurrent.SequenceTaskScheduler;
import com.quavivik.common.db.QueryParameter;
import com.quavivik.download.model.DownloadInfo;
import com.quavivik.download.model.DownloadTask;
import com.quavivik.framework.app.RunTimeManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理器：下载记录存于 DownloadDBHelper，下载由 DownloadEngine 执行。
 * 数据库操作按提交顺序在后台线程执行，回调在主线程。
 */
public class DownloadManager extends AbsDownloadManager<DownloadInfo, DownloadObserver> {

    /**
     * Result codes passed to the query, add and delete callbacks.
     */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_FAILED = -1;

    /**
     * Created lazily on the first instance() call with the application context; the synchronized
     * method keeps creation to one object.
     */
    private static DownloadManager sInstance;

    private final DownloadDBHelper mDBHelper;
    private final DownloadEngine mEngine;

    public static synchronized DownloadManager instance() {
        if (sInstance == null) {
            sInstance = new DownloadManager(RunTimeManager.instance().getApplicationContext());
        }
        return sInstance;
    }

    private DownloadManager(Context context) {
        mDBHelper = new DownloadDBHelper(context, DownloadConfiguration.getDBName());
        mEngine = new DownloadEngine(context);
    }

    /**
     * 同时进行的下载数
     */
    public void setModel(int model) {
        // Passed straight to the engine on the calling thread rather than queued on the scheduler.
        mEngine.setMaxRunningTask(model);
    }

    @Override
    public void query(final QueryParameter queryParameter, final QueryCallback<DownloadInfo> callback) {
        // A one-element array lets the background runnable hand its result to the callback
        // runnable, since captured locals must be final.
        final DownloadInfo[][] result = new DownloadInfo[1][];
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                result[0] = mDBHelper.query(queryParameter);
            }
        }, queryFinished(callback, result));
    }

    @Override
    public void queryAllItems(QueryCallback<DownloadInfo> callback) {
        query(null, callback);
    }

    @Override
    public void queryCompleteItems(QueryCallback<DownloadInfo> callback) {
        query(new QueryParameter("task_status=?", String.valueOf(DownloadStatus.STATUS_DOWNLOAD_COMPLETED)), callback);
    }

    @Override
    public void queryUnCompleteItems(QueryCallback<DownloadInfo> callback) {
        query(new QueryParameter("task_status<>?", String.valueOf(DownloadStatus.STATUS_DOWNLOAD_COMPLETED)), callback);
    }

    private Runnable queryFinished(final QueryCallback<DownloadInfo> callback, final DownloadInfo[][] result) {
        return new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // A null result array counts as failure, while an empty array still counts as
                    // success.
                    callback.onQueryFinished(result[0] == null ? STATE_FAILED : STATE_SUCCESS, result[0]);
                }
            }
        };
    }

    @Override
    public void add(DownloadInfo data, AddCallback<DownloadInfo> callback) {
        add(callback, data);
    }

    @Override
    public void add(final AddCallback<DownloadInfo> callback, final DownloadInfo... datas) {
        final DownloadInfo[][] result = new DownloadInfo[1][];
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // The array returned by the database is used rather than the input; entries whose
                // id is not positive are not started.
                result[0] = mDBHelper.add(datas);
                if (result[0] == null) {
                    return;
                }
                for (DownloadInfo info : result[0]) {
                    if (info.getId() > 0) {
                        // 新任务从头下载，旧文件不能被续接
                        new File(info.getPath()).delete();
                        // start writes STATUS_PENDED before the engine task is queued at offset 0.
                        start(info, 0);
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAddFinished(result[0] == null ? STATE_FAILED : STATE_SUCCESS, result[0]);
                }
            }
        });
    }

    @Override
    public void delete(final DeleteCallback<DownloadInfo> callback, final long... ids) {
        // Filled on the background thread and read by the callback runnable, which runs after it
        // because both are passed in the same scheduler call.
        final List<DownloadInfo> deleted = new ArrayList<>();
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                for (long id : ids) {
                    // Ids with no record are skipped and do not appear in the list given to the
                    // callback.
                    DownloadInfo info = mDBHelper.query(id);
                    if (info != null) {
                        // Canceling first stops writes to the file that is about to be deleted.
                        // Once the row is gone, any late engine event finds no record, maps to
                        // STATUS_INVALID and is dropped by update.
                        mEngine.cancelTask(id);
                        mDBHelper.delete(id);
                        new File(info.getPath()).delete();
                        info.setStatus(DownloadStatus.STATUS_REMOVED);
                        deleted.add(info);
                        // Observers are told directly with STATUS_REMOVED, since the record no
                        // longer exists in the database.
                        notifyUpdateStatus(info);
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Always reports STATE_SUCCESS, even when no id matched.
                    callback.onDeleteFinished(STATE_SUCCESS, deleted.toArray(new DownloadInfo[0]));
                }
            }
        });
    }

    @Override
    public void delete(final QueryParameter queryParameter, final DeleteCallback<DownloadInfo> callback) {
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the scheduler thread and queues a second delete task behind this one;
                // the callback fires only when that second task finishes.
                delete(callback, ids(mDBHelper.query(queryParameter)));
            }
        });
    }

    @Override
    public void delete(long id, DeleteCallback<DownloadInfo> callback) {
        delete(callback, id);
    }

    @Override
    public void pause(final long id) {
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info = mDBHelper.query(id);
                // Missing and completed records are left alone.
                if (info != null && info.getStatus() != DownloadStatus.STATUS_DOWNLOAD_COMPLETED) {
                    mEngine.cancelTask(id);
                    // 任务已停止写入：记下磁盘上的长度，续传由此开始；字节已写全的任务算完成
                    long length = new File(info.getPath()).length();
                    mDBHelper.updateSize(id, length, info.getTotalSize());
                    info.setDownloadedBytes(length);
                    // Example: a total of 1000 with 1000 bytes on disk is marked completed. With
                    // an unknown total of 0, the task is always paused.
                    boolean completed = info.getTotalSize() > 0 && length >= info.getTotalSize();
                    // Because this state is stored before any later engine event is processed,
                    // update ignores those events.
                    changeStatus(info, completed ? DownloadStatus.STATUS_DOWNLOAD_COMPLETED : DownloadStatus.STATUS_PAUSED);
                }
            }
        });
    }

    @Override
    public void pause(final QueryParameter queryParameter) {
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                for (long id : ids(mDBHelper.query(queryParameter))) {
                    // Each pause(id) is queued as its own task, so they run after this loop ends,
                    // in the order the query returned them.
                    pause(id);
                }
            }
        });
    }

    @Override
    public void pauseAll() {
        // Matches every record not yet completed, including errored and already paused ones;
        // pause(id) treats them all the same way.
        pause(new QueryParameter("task_status<>?", String.valueOf(DownloadStatus.STATUS_DOWNLOAD_COMPLETED)));
    }

    @Override
    public void resume(final long id) {
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info = mDBHelper.query(id);
                if (info != null && info.getStatus() != DownloadStatus.STATUS_DOWNLOAD_COMPLETED) {
                    // Canceling any running task first keeps two engine tasks from writing to the
                    // same file.
                    mEngine.cancelTask(id);
                    // 从记录的已下载长度处续传；记录之外的部分截去
                    File file = new File(info.getPath());
                    // Example: with 800 bytes on disk and 600 recorded, the file is cut to 600 and
                    // resumes there. With 400 on disk and 600 recorded, it resumes at 400.
                    long offset = Math.min(file.length(), info.getDownloadedBytes());
                    try {
                        RandomAccessFile raf = new RandomAccessFile(file, "rw");
                        raf.setLength(offset);
                        raf.close();
                    } catch (IOException e) {
                        // If the file cannot be opened or resized, the download restarts from
                        // zero.
                        offset = 0;
                    }
                    // start sets STATUS_PENDED, which lets update accept engine events again after
                    // a pause or error.
                    start(info, offset);
                }
            }
        });
    }

    @Override
    public void resume(final QueryParameter queryParameter) {
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                for (long id : ids(mDBHelper.query(queryParameter))) {
                    resume(id);
                }
            }
        });
    }

    @Override
    public void resumeAll() {
        // Errored tasks are restarted too, since only completed ones are excluded.
        resume(new QueryParameter("task_status<>?", String.valueOf(DownloadStatus.STATUS_DOWNLOAD_COMPLETED)));
    }

    @Override
    public void close() {
        // The engine is shut down first, then the database helper is closed. instance() still
        // returns this same object afterwards.
        mEngine.shutDown();
        mDBHelper.close();
    }

    private static long[] ids(DownloadInfo[] infos) {
        // A null query result gives an empty array, so the loops calling this run zero times.
        long[] ids = new long[infos == null ? 0 : infos.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = infos[i].getId();
        }
        return ids;
    }

    private void start(DownloadInfo info, long rangeOffset) {
        // The status is written before the engine task is added, so the record is already PENDED
        // when the first engine event reaches update through the scheduler.
        changeStatus(info, DownloadStatus.STATUS_PENDED);
        mEngine.addTask(info.getId(), info.getUrl(), info.getPath(), rangeOffset, mTaskListener);
    }

    /**
     * Memory, database and observers are updated together so all three agree.
     */
    private void changeStatus(DownloadInfo info, int status) {
        info.setStatus(status);
        mDBHelper.updateStatus(info.getId(), status);
        notifyUpdateStatus(info);
    }

    /**
     * 引擎的回调在主线程（进度除外），转到后台线程按顺序更新数据库
     */
    private final DownloadTask.DownloadTaskListener mTaskListener = new DownloadTask.DownloadTaskListener() {
        @Override
        public void onConnectStart(final long taskId) {
            // The -1 sizes tell update to keep the stored downloaded and total byte counts.
            update(taskId, DownloadStatus.STATUS_CONNECT, 0, -1, -1, 0);
        }

        @Override
        public void onDisconnected(long taskId) {
            // A lost connection is stored as STATUS_ERROR with error code 0.
            update(taskId, DownloadStatus.STATUS_ERROR, 0, -1, -1, 0);
        }

        @Override
        public void onStart(long taskId, long downloadSize, long totalSize) {
            update(taskId, DownloadStatus.STATUS_STARTED, 0, downloadSize, totalSize, 0);
        }

        @Override
        public void onProgress(final long taskId, final long downloadSize, final long totalSize) {
            // Observers get raw byte progress right away on the engine's callback thread, before
            // the database is touched.
            for (DownloadObserver observer : mObservers) {
                observer.onWriteFile(taskId, downloadSize, totalSize);
            }
            SequenceTaskScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    DownloadInfo info = mDBHelper.query(taskId);
                    // Progress is stored only while the task is STARTED, so stray progress after a
                    // pause, error or delete is dropped.
                    if (info != null && info.getStatus() == DownloadStatus.STATUS_STARTED) {
                        mDBHelper.updateSize(taskId, downloadSize, totalSize);
                        info.setDownloadedBytes(downloadSize);
                        info.setTotalSize(totalSize);
                        notifyProgress(info);
                    }
                }
            });
        }

        @Override
        public void onError(long taskId, int responseCode, int errorCode, String message) {
            update(taskId, DownloadStatus.STATUS_ERROR, errorCode, -1, -1, responseCode);
        }

        @Override
        public void onFinished(long taskId, long downloadSize, long totalSize) {
            // 出错、暂停或删除之后的结束回调不算完成
            boolean completed = totalSize > 0 && downloadSize >= totalSize;
            // Example: finishing with 500 of 1000 bytes is stored as STATUS_ERROR, and 1000 of
            // 1000 as completed. A total of 0 is always an error.
            update(taskId, completed ? DownloadStatus.STATUS_DOWNLOAD_COMPLETED : DownloadStatus.STATUS_ERROR, 0,
                    downloadSize, totalSize, 0);
        }

        @Override
        public void onCanceled(long taskId, long downloadSize, long totalSize) {
            // 暂停与删除已自行记录状态
        }

        private void update(final long taskId, final int status, final int errorCode, final long downloadSize,
                            final long totalSize, final int httpStatus) {
            SequenceTaskScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    DownloadInfo info = mDBHelper.query(taskId);
                    // A missing record maps to STATUS_INVALID so that it falls into the ignore
                    // check below.
                    int old = info == null ? DownloadStatus.STATUS_INVALID : info.getStatus();
                    // Paused, errored and completed states win over engine events; a task leaves
                    // them only when start sets STATUS_PENDED again.
                    if (old == DownloadStatus.STATUS_INVALID || old == DownloadStatus.STATUS_PAUSED
                            || old == DownloadStatus.STATUS_ERROR || old == DownloadStatus.STATUS_DOWNLOAD_COMPLETED) {
                        return;
                    }
                    // Negative sizes mean the event did not report them, so the stored values are
                    // kept.
                    long downloaded = downloadSize < 0 ? info.getDownloadedBytes() : downloadSize;
                    long total = totalSize < 0 ? info.getTotalSize() : totalSize;
                    // The timestamp is taken when the scheduler runs this task, not when the
                    // engine fired the event.
                    mDBHelper.update(taskId, status, errorCode, downloaded, total, System.currentTimeMillis(), httpStatus);
                    info.setStatus(status);
                    info.setErrorCode(errorCode);
                    info.setHttpStatus(httpStatus);
                    info.setDownloadedBytes(downloaded);
                    info.setTotalSize(total);
                    notifyUpdateStatus(info);
                }
            });
        }
    };
}
