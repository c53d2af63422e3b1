/*
 * Same flow as SequenceTaskScheduler, but background work goes through addTask to a ThreadPool
 * named task_scheduler instead of a single-thread executor; results still reach the main thread
 * via a main-Looper Handler. Inside this class the simple name Task means the nested deprecated
 * subclass, so the top-level type is written with its full name.
 */
package com.quavivik.common.concurrent;

import android.os.Handler;
import android.os.Looper;

public class TaskScheduler {

    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static ThreadPool mThreadPool = new ThreadPool("task_scheduler");

    public static void execute(Runnable backgroundTaskRunnable) {
        if (backgroundTaskRunnable != null) {
            mThreadPool.addTask(backgroundTaskRunnable);
        }
    }

    public static void execute(final Runnable backgroundRunnable, final Runnable foregroundRunnable) {
        mThreadPool.addTask(new Runnable() {
            @Override
            public void run() {
                if (backgroundRunnable != null) {
                    backgroundRunnable.run();
                }
                if (foregroundRunnable != null) {
                    // Posted to the main thread only after the background part returns.
                    mHandler.post(foregroundRunnable);
                }
            }
        });
    }

    /**
     * 保留暂不删除, 但是会用Task<IN, OUT>替代
     */
    @Deprecated
    public static <IN, OUT> void execute(Task<IN, OUT> task) {
        // This overload takes the nested Task; a nested-Task argument picks it as the more
        // specific match, while other Task subclasses go to the fully qualified overload.
        exec(task);
    }

    public static <IN, OUT> void execute(com.quavivik.common.concurrent.Task<IN, OUT> task) {
        exec(task);
    }

    private static <IN, OUT> void exec(com.quavivik.common.concurrent.Task<IN, OUT> task) {
        if (task != null) {
            final com.quavivik.common.concurrent.Task<IN, OUT> t = task;
            mThreadPool.addTask(new Runnable() {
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
     * 保留暂不删除, 但是会用com.quavivik.common.concurrent.Task<IN, OUT>替代
     */
    @Deprecated
    public static abstract class Task<Input, Output> extends com.quavivik.common.concurrent.Task<Input, Output> {


        public Task(Input input) {
            super(input);
        }


    }


}
