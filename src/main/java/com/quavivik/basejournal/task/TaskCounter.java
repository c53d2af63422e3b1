package com.quavivik.basejournal.task;

public class TaskCounter {
    /**
     * volatile gives visibility, but ++ and -- are not atomic, so concurrent calls from several
     * threads can lose updates.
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

    public void beginTask() {
        ++mTaskCount;
    }
    
    public void endTask() {
        --mTaskCount;
    }
}
