/*
 * Runnable that raises its TaskCounter, runs onWork and lowers the count again. A null counter is
 * replaced by a private one, so getTaskCounter never returns null.
 */
package com.quavivik.basejournal.task;

import android.support.annotation.NonNull;

public abstract class CountableTask implements Runnable {

    private TaskCounter mTaskCounter;

    public CountableTask(TaskCounter taskCounter) {
        mTaskCounter = taskCounter;

        if (mTaskCounter == null) {
            mTaskCounter = new TaskCounter();
        }
    }

    @Override
    public void run() {
        mTaskCounter.beginTask();
        onWork();
        mTaskCounter.endTask();
    }

    @NonNull
    protected TaskCounter getTaskCounter() {
        return mTaskCounter;
    }

    protected abstract void onWork();
}
