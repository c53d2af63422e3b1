package com.quavivik.basejournal.task;

public class TaskCounter {
    /**
     * volatile gives visibility, but ++ and -- are not atomic, so they run under the object's lock
     * to keep concurrent calls from several threads from losing updates.
     */
    private volatile int mTaskCount;

    public int getCount() {
        return mTaskCount;
    }

    @Deprecated
    public void increment() {
        beginTask();
    }

    @Deprecated
    public void decrement() {
        endTask();
    }

    public synchronized void beginTask() {
        ++mTaskCount;
    }
    
    public synchronized void endTask() {
        --mTaskCount;
    }
}
