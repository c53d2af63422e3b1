/*
 * Wraps an Android Handler so that a TaskCounter tracks how much queued work it holds: every send
 * and post raises the count, and handling the message or running the posted runnable lowers it.
 * Messages pass through processHandleMessage, which tries the optional Callback, then
 * onHandleMessage, and then ends the task. The obtain and hasMessage methods pass straight through
 * without counting, and the remove methods change the count only as their comments state.
 */
package com.quavivik.basejournal.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CountableTaskHandler {
    private Handler mHandler;
    
    private TaskCounter mTaskCounter;

    private Handler.Callback mCallback;
    
    public CountableTaskHandler(TaskCounter taskCounter) {
        this(taskCounter, null, null);
    }

    public CountableTaskHandler(TaskCounter taskCounter, Handler.Callback callback) {
        this(taskCounter, null, callback);
    }
    
    public CountableTaskHandler(TaskCounter taskCounter, Looper looper) {
        this(taskCounter, looper, null);
    }
    
    public CountableTaskHandler(TaskCounter taskCounter, Looper looper, Handler.Callback callback) {
        mTaskCounter = taskCounter;
        // The callback is asked in processHandleMessage, so a message it handles still ends its task.
        mCallback = callback;
        
        // Without a looper, the handler binds to the calling thread's looper, which must exist or
        // Handler's constructor throws.
        if(looper != null) {
            mHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    processHandleMessage(msg);
                }
            };
        } else {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    processHandleMessage(msg);
                }
            };
        }

        // A null counter is swapped for a private one, so counting still works but no other object
        // sees it.
        if (mTaskCounter == null) {
            mTaskCounter = new TaskCounter();
        }
    }
    
    private void processHandleMessage(Message msg) {
        // A callback returning true skips onHandleMessage; either way, the task raised when the
        // message was sent is ended.
        if (mCallback == null || !mCallback.handleMessage(msg)) {
            onHandleMessage(msg);
        }
        mTaskCounter.endTask();
    }

    /**
     * The default does nothing, so an unclaimed message only ends its task.
     */
    protected void onHandleMessage(Message msg) {

    }

    /**
     * A message that reaches handleMessage ends its task there; one that carries its own runnable
     * is ended here.
     */
    public void dispatchMessage(Message msg) {
        // A plain message raises the count to 1 here and lowers it back to 0 in
        // processHandleMessage before this returns. Dispatch runs on the calling thread, and the
        // inner handler has no Callback to stop it.
        mTaskCounter.beginTask();

        mHandler.dispatchMessage(msg);

        if (msg.getCallback() != null) {
            mTaskCounter.endTask();
        }
    }

    public void post(final Runnable r) {
        // Each post method raises the count now and wraps r so the count is lowered after r runs;
        // if r throws, the lowering is skipped.
        mTaskCounter.beginTask();

        // The wrapper runnable is what is queued, so removeCallbacks with the original runnable
        // will not find it; the wrapper still ends the task when it runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                r.run();
                mTaskCounter.endTask();
            }
        });
    }

    public void postAtFrontOfQueue(final Runnable r) {
        mTaskCounter.beginTask();

        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                r.run();
                mTaskCounter.endTask();
            }
        });
    }

    public void postAtTime(final Runnable r, long uptimeMillis) {
        mTaskCounter.beginTask();

        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                r.run();
                mTaskCounter.endTask();
            }
        }, uptimeMillis);
    }

    public void postAtTime(final Runnable r, Object token, long uptimeMillis) {
        mTaskCounter.beginTask();

        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                r.run();
                mTaskCounter.endTask();
            }
        }, token, uptimeMillis);
    }

    public void postDelay(final Runnable r, long delayMillis) {
        // The count stays raised for the whole delay; for example, a 5000 ms post keeps it up for
        // five seconds.
        mTaskCounter.beginTask();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                r.run();
                mTaskCounter.endTask();
            }
        }, delayMillis);
    }

    public boolean hasMessage(int what) {
        return mHandler.hasMessages(what);
    }

    public boolean hasMessage(int what, Object object) {
        return mHandler.hasMessages(what, object);
    }

    public Message obtainMessage() {
        // Obtaining a message does not count it. Send it through this class, because sendToTarget
        // goes straight to the inner handler, skipping the raise while handling still lowers the
        // count.
        return mHandler.obtainMessage();
    }

    public Message obtainMessage(int what) {
        return mHandler.obtainMessage(what);
    }

    public Message obtainMessage(int what, int arg1, int arg2) {
        return mHandler.obtainMessage(what, arg1, arg2);
    }

    public Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        return mHandler.obtainMessage(what, arg1, arg2, obj);
    }

    public Message obtainMessage(int what, Object obj) {
        return mHandler.obtainMessage(what, obj);
    }

    public void sendMessage(Message msg) {
        // Every send method raises the count before queueing, and the count is lowered when the
        // message is handled.
        mTaskCounter.beginTask();

        mHandler.sendMessage(msg);
    }

    public void sendEmptyMessage(int what) {
        mTaskCounter.beginTask();
        
        mHandler.sendEmptyMessage(what);
    }

    public void sendEmptyMessageDelayed(int what, long delayMills) {
        mTaskCounter.beginTask();
        
        mHandler.sendEmptyMessageDelayed(what, delayMills);
    }

    public void sendEmptyMessageAtTime(int what, long uptimeMills) {
        mTaskCounter.beginTask();

        mHandler.sendEmptyMessageAtTime(what, uptimeMills);
    }

    public void sendMessageAtFrontOfQueue(Message msg) {
        mTaskCounter.beginTask();
        
        mHandler.sendMessageAtFrontOfQueue(msg);
    }
    
    public void sendMessageDelayed(Message msg, long delayMills) {
        mTaskCounter.beginTask();
        
        mHandler.sendMessageDelayed(msg, delayMills);
    }

    public void sendMessageAtTime(Message msg, long uptimeMills) {
        mTaskCounter.beginTask();
        
        mHandler.sendMessageAtTime(msg, uptimeMills);
    }

    /**
     * Lowers the count by one when messages were removed, however many there were.
     */
    public void removeMessages(int what) {
        // For example, three queued messages with the same what add 3; removing them lowers the
        // count by 1, leaving 2.
        if (mHandler.hasMessages(what)) {
            mHandler.removeMessages(what);
            mTaskCounter.endTask();
        }
    }

    /**
     * The count is left to the posted wrappers, which this call does not remove.
     */
    public void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }

    public void close() {
        // Quits the looper the inner handler runs on, whichever thread owns it; the main thread's
        // looper refuses to quit and throws.
        mHandler.getLooper().quit();
    }
}
