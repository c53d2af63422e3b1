/*
 * Runs work on one background thread in submission order and can hand a follow-up step or a task's
 * result to the main thread through a Handler on the main Looper. Task-based calls pass the task's
 * own mInput to onDoInBackground, then post onPostExecuteForeground with its result.
 */
package com.quavivik.common.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SequenceTaskScheduler {

    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single-thread executor, so submitted jobs never overlap and each starts only after the
     * previous one finishes.
     */
    private static ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    public static void execute(Runnable backgroundTaskRunnable) {
        if (backgroundTaskRunnable != null) {
            mExecutorService.execute(backgroundTaskRunnable);
        }
    }

    public static void execute(final Runnable backgroundRunnable, final Runnable foregroundRunnable) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (backgroundRunnable != null) {
                    backgroundRunnable.run();
                }
                // Posted only after the background part returns; if that part throws, nothing is
                // posted.
                if (foregroundRunnable != null) {
                    mHandler.post(foregroundRunnable);
                }
            }
        });
    }

    /**
     * SequenceTask is itself a Task, so both overloads share exec.
     */
    @Deprecated
    public static <IN, OUT> void execute(SequenceTask<IN, OUT> task) {
        exec(task);
    }

    public static <IN, OUT> void execute(Task<IN, OUT> task) {
        exec(task);
    }

    private static <IN, OUT> void exec(Task<IN, OUT> task) {
        if (task != null) {
            final Task<IN, OUT> t = task;
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    final OUT out = t.onDoInBackground(t.mInput);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            t.onPostExecuteForeground(out);
                        }
                    });
                }
            });
        }
    }

    /**
     * 保留暂不删除, 但是会用Task<IN, OUT>替代
     */
    @Deprecated
    public static abstract class SequenceTask<Input, Output> extends Task<Input, Output> {
        public SequenceTask(Input input) {
            super(input);
        }
    }


}
