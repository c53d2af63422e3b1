/*
 * Stores journal data through a counted task and reports the result. store runs onHandleStoreEvent
 * with the policy, then calls the listener with the data and its success flag. As a capture
 * listener, it stores whatever data the capture handler finishes with.
 */
package com.quavivik.basejournal.store;

import com.quavivik.basejournal.BaseJournalTaskHandler;
import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.CountableTaskManager;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.common.concurrent.Task;

import java.io.Serializable;

/**
 * @name 日志存储器基类
 * @category 基础类
 */
public abstract class BaseJournalStoreHandler<DATA extends Serializable> extends BaseJournalTaskHandler implements BaseJournalCaptureHandler.OnJournalCaptureListener<DATA> {
    private static final String TAG = "quavivik:BaseJournalStoreHandler";

    private StorePolicy mStorePolicy;

    private OnJournalStoreListener mOnJournalStoreListener;

    public BaseJournalStoreHandler(TaskCounter taskCounter, StorePolicy policy, OnJournalStoreListener onStoreListener) {
        super(taskCounter);
        mStorePolicy = policy;
        mOnJournalStoreListener = onStoreListener;
    }

    public StorePolicy getStorePolicy() {
        return mStorePolicy;
    }

    public void store(final DATA data) {
        // Null data is dropped without a task, a count change or a listener call.
        if (data != null) {
            // runTaskAsync raises the counter now and lowers it only after the task's foreground
            // step, so an owner watching the counter sees this store as pending until then.
            CountableTaskManager.runTaskAsync(getTaskCounter(), new Task<DATA, Boolean>(data) {
                @Override
                protected Boolean onDoInBackground(DATA data) {
                    return onHandleStoreEvent(data, mStorePolicy);
                }

                @Override
                protected void onPostExecuteForeground(Boolean result) {
                    if (mOnJournalStoreListener != null) {
                        mOnJournalStoreListener.onJournalStoreFinished(data, result);
                    }
                }
            });
        }

    }

    @Override
    public void onJournalCaptureFinished(DATA data) {
        store(data);
    }

    protected abstract boolean onHandleStoreEvent(DATA data, StorePolicy policy);

    public interface OnJournalStoreListener<T extends Serializable> {
        public void onJournalStoreFinished(T data, boolean isSuccess);
    }
}
