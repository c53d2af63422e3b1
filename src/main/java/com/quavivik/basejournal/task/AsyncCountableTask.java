/*
 * Raises the counter in run but lowers it only when a subclass calls endWork after its work ends.
 */
package com.quavivik.basejournal.task;

@Deprecated
public abstract class AsyncCountableTask extends CountableTask {
    public AsyncCountableTask(TaskCounter executor) {
        super(executor);
    }

    @Override
    public void run() {
        getTaskCounter().beginTask();
        onWork();
    }

    protected void endWork() {
        getTaskCounter().endTask();
    }
}
