/*
 * Runs download tasks with a cap on how many run at once. addTask puts a new DownloadTask in a
 * pending queue, and each scheduleTask call moves at most one task from the head of that queue
 * into the running queue and executes it, but only while the running count is below the cap. Each
 * task reports through its own TaskListener, which drops events once its task has left both queues
 * and otherwise hands them to one inner listener. That inner listener forwards events to the
 * caller's listener. On finish, error or disconnect it also removes the task from the running
 * queue, and on those and on cancel it calls scheduleTask, so queued tasks start as running ones
 * end.
 */
package com.quavivik.download;

import android.content.Context;

import com.quavivik.download.model.DownloadTask;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadEngine {
    /**
     * Application context handed to each new DownloadTask; it stays null when the engine is built
     * with the int constructor.
     */
    private Context mContext;

    private static final String TAG = "DownloadEngine";

    private static final int DEFAULT_ACTIVE_TASK_COUNT = 5;

    /**
     * Cap on the running queue's size: 5 unless setMaxRunningTask is given a positive value.
     */
    private int mActiveTaskCount = DEFAULT_ACTIVE_TASK_COUNT;

    /**
     * Tasks added but not yet started, in add order. ConcurrentLinkedQueue iterators are weakly
     * consistent, so the find loops and shutDown can iterate while callbacks add or remove tasks
     * without ConcurrentModificationException.
     */
    private Queue<DownloadTask> mPreDownloadTasks = new ConcurrentLinkedQueue<>();

    /**
     * Tasks started by scheduleTask and not yet removed after an end event, cancelTask or
     * shutDown; scheduleTask compares its size with mActiveTaskCount.
     */
    private Queue<DownloadTask> mDownloadingTasks = new ConcurrentLinkedQueue<>();

    /**
     * Replaced on every addTask call, so every task reports to the listener passed last; may be
     * null, which each forwarding method checks.
     */
    private DownloadTask.DownloadTaskListener mDownloadTaskListener;

    private DownloadTask.DownloadTaskListener mInnerDownloadTaskListener = new DownloadTask.DownloadTaskListener() {
        @Override
        public void onError(long taskId, int httpStatus, int errorCode, String errorMsg) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onError(taskId, httpStatus, errorCode, errorMsg);
            }
            // Frees the slot before scheduling; otherwise scheduleTask would still count this task
            // and might start nothing.
            removeDownloadingTask(taskId);
            scheduleTask();
        }

        @Override
        public void onProgress(long taskId, long downloadBytes, long totalSize) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onProgress(taskId, downloadBytes, totalSize);
            }

        }

        @Override
        public void onCanceled(long taskId, long downloadBytes, long totalSize) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onCanceled(taskId, downloadBytes, totalSize);
            }
            // No removal here, because cancelDownloadingTask and shutDown take the task out of the
            // queues themselves; this call only fills the freed slot.
            scheduleTask();
        }

        @Override
        public void onStart(long taskId, long downloadBytes, long totalSize) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onStart(taskId, downloadBytes, totalSize);
            }
        }

        @Override
        public void onFinished(long taskId, long downloadBytes, long totalSize) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onFinished(taskId, downloadBytes, totalSize);
            }

            // The task has ended, so it is only removed; cancelling it would post onCanceled.
            removeDownloadingTask(taskId);
            scheduleTask();
        }

        @Override
        public void onConnectStart(long taskId) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onConnectStart(taskId);
            }
        }

        @Override
        public void onDisconnected(long taskId) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onDisconnected(taskId);
            }

            removeDownloadingTask(taskId);
            scheduleTask();
        }
    };

    /**
     * A value of 0 or less leaves the default cap of 5; mContext is not set by this constructor.
     */
    public DownloadEngine(int activeTaskCount) {
        setMaxRunningTask(activeTaskCount);
    }

    /**
     * Keeps the application context rather than the given one, so the engine holds no
     * shorter-lived context; the cap stays at 5.
     */
    public DownloadEngine(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Lowering the cap stops no running task; scheduleTask just starts nothing until the running
     * count falls below it. Raising it starts nothing at once; the extra slots fill on later
     * addTask calls or task ends.
     */
    public void setMaxRunningTask(int activeTaskCount) {
        if (activeTaskCount > 0) {
            mActiveTaskCount = activeTaskCount;
        }
    }

    /**
     * The listener is replaced even when the id is already pending or running and the add is
     * ignored. Example with cap 2: adding A, B and C starts A and B and leaves C pending; when A
     * finishes, onFinished removes A and scheduleTask starts C.
     */
    public void addTask(long taskId, String targetUrl, String storePath, long rangeOffset, DownloadTask.DownloadTaskListener downloadTaskListener) {
        mDownloadTaskListener = downloadTaskListener;
        if (isPreDownloadTask(taskId) || isDownloadingTask(taskId)) {
            return;
        }
        // The listener is built first because the DownloadTask constructor takes it, and its
        // isLive check then needs mTask.
        TaskListener listener = new TaskListener();
        listener.mTask = new DownloadTask(mContext, taskId, targetUrl, storePath, rangeOffset, listener);
        mPreDownloadTasks.add(listener.mTask);
        scheduleTask();
    }

    /**
     * Passes one task's events on while the task is still queued or running. A cancelled task
     * may still report its end later; apart from onCanceled those events are dropped, so they
     * cannot change a newer task with the same id.
     */
    private class TaskListener implements DownloadTask.DownloadTaskListener {
        DownloadTask mTask;

        /**
         * True while this listener's task is in either queue; once cancelTask, shutDown or an end
         * event removes it, the gated methods below stop forwarding.
         */
        private boolean isLive() {
            return mDownloadingTasks.contains(mTask) || mPreDownloadTasks.contains(mTask);
        }

        @Override
        public void onConnectStart(long taskId) {
            if (isLive()) {
                mInnerDownloadTaskListener.onConnectStart(taskId);
            }
        }

        @Override
        public void onDisconnected(long taskId) {
            if (isLive()) {
                mInnerDownloadTaskListener.onDisconnected(taskId);
            }
        }

        @Override
        public void onStart(long taskId, long downloadSize, long totalSize) {
            if (isLive()) {
                mInnerDownloadTaskListener.onStart(taskId, downloadSize, totalSize);
            }
        }

        @Override
        public void onProgress(long taskId, long downloadSize, long totalSize) {
            if (isLive()) {
                mInnerDownloadTaskListener.onProgress(taskId, downloadSize, totalSize);
            }
        }

        @Override
        public void onError(long taskId, int responseCode, int errorCode, String message) {
            if (isLive()) {
                mInnerDownloadTaskListener.onError(taskId, responseCode, errorCode, message);
            }
        }

        @Override
        public void onFinished(long taskId, long downloadSize, long totalSize) {
            if (isLive()) {
                mInnerDownloadTaskListener.onFinished(taskId, downloadSize, totalSize);
            }
        }

        /**
         * Not gated by isLive: by the time a cancelled task reports, it may already be out of the
         * queues, and this event is still needed to reach scheduleTask.
         */
        @Override
        public void onCanceled(long taskId, long downloadSize, long totalSize) {
            mInnerDownloadTaskListener.onCanceled(taskId, downloadSize, totalSize);
        }
    }

    /**
     * Starts at most one task per call, so each add or task end lets at most one pending task
     * start.
     */
    private void scheduleTask() {
        if (mDownloadingTasks.size() >= mActiveTaskCount) {
            return;
        }
        DownloadTask willStartTask = mPreDownloadTasks.poll();
        if (willStartTask == null) {
            return;
        }
        // Added before execute so the task counts against the cap and isLive is already true for
        // any event it sends.
        mDownloadingTasks.add(willStartTask);
        willStartTask.execute();
    }

    /**
     * The running task is cancelled first, then any pending one is dropped; a pending task is only
     * removed from its queue, without its cancel method being called.
     */
    public void cancelTask(long taskId) {
        cancelDownloadingTask(taskId);
        cancelPreDownloadTask(taskId);
    }

    /**
     * The freed slot is refilled when onCanceled arrives and calls scheduleTask, not here.
     */
    private void cancelDownloadingTask(long taskId) {
        DownloadTask downloadTask = findDownloadingTask(taskId);
        if (downloadTask != null) {
            downloadTask.cancel();
            mDownloadingTasks.remove(downloadTask);
        }
    }

    private void cancelPreDownloadTask(long taskId) {
        DownloadTask downloadTask = findPreDownloadTask(taskId);
        if (downloadTask != null) {
            mPreDownloadTasks.remove(downloadTask);
        }
    }

    /**
     * Removes the first running task with this id; when none is found, the lookup gives null and
     * ConcurrentLinkedQueue.remove(null) just returns false.
     */
    private void removeDownloadingTask(long taskId) {
        mDownloadingTasks.remove(findDownloadingTask(taskId));
    }

    private boolean isPreDownloadTask(long taskId) {
        return findPreDownloadTask(taskId) != null;
    }

    private boolean isDownloadingTask(long taskId) {
        return findDownloadingTask(taskId) != null;
    }

    /**
     * Linear scan returning the first pending task with this id, or null; findDownloadingTask does
     * the same on the running queue.
     */
    private DownloadTask findPreDownloadTask(long taskId) {
        for (DownloadTask task : mPreDownloadTasks) {
            if (task.getTaskId() == taskId) {
                return task;
            }
        }
        return null;
    }

    private DownloadTask findDownloadingTask(long taskId) {
        for (DownloadTask task : mDownloadingTasks) {
            if (task.getTaskId() == taskId) {
                return task;
            }
        }
        return null;
    }

    /**
     * Cancels every pending and running task, then empties both queues. From then on TaskListener
     * drops every event except onCanceled, and the scheduleTask that onCanceled triggers finds the
     * pending queue empty unless tasks were added since.
     */
    public void shutDown() {
        for (DownloadTask task : mPreDownloadTasks) {
            task.cancel();
        }

        for (DownloadTask task : mDownloadingTasks) {
            task.cancel();
        }
        mPreDownloadTasks.clear();
        mDownloadingTasks.clear();
    }
}
