/*
 * Base for handlers that hold the TaskCounter given at construction, which subclasses raise and
 * lower around their work.
 */
package com.quavivik.basejournal;

import com.quavivik.basejournal.task.TaskCounter;

public abstract class BaseJournalTaskHandler {
    private static final String TAG = "BaseJournalTaskHandler";

    private TaskCounter mTaskCounter;

    public BaseJournalTaskHandler(TaskCounter taskCounter) {
        mTaskCounter = taskCounter;
    }

    protected TaskCounter getTaskCounter() {
        return mTaskCounter;
    }
}
