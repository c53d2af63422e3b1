/*
 * Runs work through TaskScheduler while a TaskCounter records it as pending. Each async form
 * raises the counter before handing the work over and lowers it once the work, or its final
 * foreground step, has run. runTask simply runs a CountableTask on the calling thread.
 */
package com.quavivik.basejournal.task;

import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;

public class CountableTaskManager {
    public static void runTask(CountableTask task) {
        if(task != null) {
            task.run();
        }
    }

    public static void runTaskAsync(CountableTask countableTask) {
        final CountableTask backgroundTask = countableTask;
        
        if(countableTask != null){
            // The task's own run also raises and lowers the count, so for one task it is 1 while
            // queued, 2 while running, then 1 and finally 0.
            countableTask.getTaskCounter().beginTask();
        }
        
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                if (backgroundTask != null) {
                    backgroundTask.run();
                    backgroundTask.getTaskCounter().endTask();
                }
            }
        });
    }

    public static void runTaskAsync(TaskCounter taskCounter, final Runnable backgroundTask, final Runnable foregroundTask) {
        if (taskCounter != null) {
            taskCounter.beginTask();
        }

        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                if (backgroundTask != null) {
                    backgroundTask.run();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (foregroundTask != null) {
                    foregroundTask.run();
                }
                // The count is lowered only after the foreground runnable; with a null counter, no
                // counting happens at all.
                if (taskCounter != null) {
                    taskCounter.endTask();
                }
            }
        });
    }

    public static <IN,OUT> void runTaskAsync(TaskCounter taskCounter, final Task<IN,OUT> task) {
        if (taskCounter != null) {
            taskCounter.beginTask();
        }
        
        // task must not be null, since its input is read here; the wrapper forwards both steps and
        // lowers the count after the foreground step.
        TaskScheduler.execute(new Task<IN, OUT>(task.mInput) {
            @Override
            protected OUT onDoInBackground(IN in) {
                return task.workInBackground(in);
            }

            @Override
            protected void onPostExecuteForeground(OUT out) {
                task.workInForeground(out);
                if(taskCounter != null) {
                    taskCounter.endTask();
                }
            }
        });
    }

}
