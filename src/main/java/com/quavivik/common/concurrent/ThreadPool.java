/*
 * Runs each added task at once on a cached pool that reuses idle threads. Its threads are daemons
 * named after the pool, so they never keep the process alive.
 */
package com.quavivik.common.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 命名的线程池，任务并发执行
 */
public class ThreadPool {

    private final ExecutorService mExecutor;

    public ThreadPool(final String name) {
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                // Numbering starts at 1, so a pool named "io" creates io-1, io-2 and so on.
                Thread thread = new Thread(r, name + "-" + mCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void addTask(Runnable task) {
        mExecutor.execute(task);
    }
}
