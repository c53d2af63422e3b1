/*
 * Moves each capture intent onto its own HandlerThread. capture queues the intent with its extra
 * key, and the worker reads the serializable extra, passes it to onHandleCaptureEvent, then tells
 * the listener. Sending goes through a CountableTaskHandler, so the shared TaskCounter stays
 * raised from capture until the message has been handled.
 */
package com.quavivik.basejournal.capture;

import android.content.Intent;
import android.os.HandlerThread;
import android.os.Message;

import com.quavivik.basejournal.BaseJournalTaskHandler;
import com.quavivik.basejournal.task.CountableTaskHandler;
import com.quavivik.basejournal.task.TaskCounter;

import java.io.Serializable;

public abstract class BaseJournalCaptureHandler<DATA extends Serializable> extends BaseJournalTaskHandler {
    private static final String TAG = "quavivik:BaseJournalCaptureHandler";

    private volatile CountableTaskHandler mWorkThreadHandler;

    private OnJournalCaptureListener mOnJournalCaptureListener;

    public BaseJournalCaptureHandler(TaskCounter taskCounter, OnJournalCaptureListener l) {
        super(taskCounter);
        HandlerThread handlerThread = new HandlerThread("journalHandler");
        handlerThread.start();

        mWorkThreadHandler = new CountableTaskHandler(taskCounter, handlerThread.getLooper()) {
            @Override
            protected void onHandleMessage(Message msg) {
                JournalDataWrapper dataWrapper = (JournalDataWrapper) msg.obj;
                // A missing extra gives null, which is still passed on; a listening store handler
                // drops null data.
                DATA data = (DATA) dataWrapper.mIntent.getSerializableExtra(dataWrapper.mExtraKey);
                onHandleCaptureEvent(data);
                // A store handler on the same counter raises the count before this message's task
                // is ended, so the count does not drop to zero between capture and store.
                if (mOnJournalCaptureListener != null) {
                    mOnJournalCaptureListener.onJournalCaptureFinished(data);
                }
            }
        };
    
        mOnJournalCaptureListener = l;
    }

    public void capture(int startId, Intent intent, String extraName) {
        Message msg = mWorkThreadHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = new JournalDataWrapper(intent, extraName);
        mWorkThreadHandler.sendMessage(msg);
    }

    public void off() {
        // Quits the worker thread's looper; after this the handler can take no more work.
        mWorkThreadHandler.close();
    }

    protected abstract void onHandleCaptureEvent(DATA data);

    public interface OnJournalCaptureListener<T extends Serializable> {
        public void onJournalCaptureFinished(T data);
    }

    private class JournalDataWrapper {
        Intent mIntent;

        String mExtraKey;

        JournalDataWrapper(Intent intent, String extraKey) {
            mIntent = intent;
            mExtraKey = extraKey;
        }
    }
}
