/*
 * Delays runnables on one java.util.Timer thread, then hands each due runnable to a cached thread
 * pool, so a slow task does not hold up the timer thread or later timer entries. The timer and
 * pool are built in the instance initializer of the lazily created singleton.
 */
package com.alderen.ip.ctrl;

import com.alderen.ip.log.LogUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class TimerTaskExecutor {
    private static final String TAG = "ctrl_motor: TimerTaskExecutor";

    private TimerTaskExecutor() {
    }

    static TimerTaskExecutor get() {
        return SingletonHolder.INSTANCE;
    }

    private final Timer mTimer;
    private final ExecutorService mExecutorService;

    {
        // true makes the timer thread a daemon, so it does not keep the JVM alive.
        mTimer = new Timer(true);
        mExecutorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), Util.threadFactory("Ubt TimerTaskExecutor", false));
    }

    void schedule(final Runnable task, final long delay) {
        //task may be null
        final int taskSessionId = task == null ? 0 : task.hashCode();
        LogUtils.d(TAG, "schedule() taskSessionId: " + taskSessionId + ", delay: " + delay);
        // Timer.schedule throws IllegalArgumentException for a negative delay, and a zero delay
        // fires as soon as the timer thread gets to it.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.d(TAG, "schedule() taskSessionId: " + taskSessionId + " submit");
                if (task != null) {
                    mExecutorService.submit(task);
                }
            }
        }, delay);
    }

    private static class SingletonHolder {
        private static final TimerTaskExecutor INSTANCE = new TimerTaskExecutor();
    }
}
