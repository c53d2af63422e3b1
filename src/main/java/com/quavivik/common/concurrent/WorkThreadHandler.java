/*
 * Handles messages one at a time on a HandlerThread that the constructor starts. Subclasses
 * implement onHandleMessage, and callers take a message from obtainMessage, fill it in and pass it
 * to sendMessage.
 */
package com.quavivik.common.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 在自己的 HandlerThread 上依次处理消息
 */
public abstract class WorkThreadHandler {

    private final Handler mHandler;

    public WorkThreadHandler(String threadName) {
        HandlerThread thread = new HandlerThread(threadName);
        // The thread must be running before getLooper, or there is no looper to build the handler
        // on.
        thread.start();
        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onHandleMessage(msg);
            }
        };
    }

    protected abstract void onHandleMessage(Message msg);

    public Message obtainMessage() {
        return mHandler.obtainMessage();
    }

    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }
}
