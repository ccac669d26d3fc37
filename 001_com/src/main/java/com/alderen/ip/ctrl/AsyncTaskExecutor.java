/*
 * Runs fire-and-forget runnables on one process-wide thread pool that is created lazily on first
 * use.
 */
package com.alderen.ip.ctrl;

import com.alderen.ip.log.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class AsyncTaskExecutor {
    private static final String TAG = "ctrl_motor: AsyncTaskExecutor";

    private AsyncTaskExecutor() {
    }

    static AsyncTaskExecutor get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Core size 0 with a SynchronousQueue means each submit hands the runnable to an idle thread
     * or starts a new one, so nothing queues; threads idle for 60 seconds exit.
     */
    private final ExecutorService mExecutorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), Util.threadFactory("Ubt AsyncTaskExecutor", false));

    void executeAsync(final Runnable runnable) {
        LogUtils.d(TAG, "executeAsync()");
        mExecutorService.submit(runnable);
    }

    /**
     * The holder class loads on the first get(), so the instance and its pool are built once,
     * lazily, and published safely by class initialization.
     */
    private static class SingletonHolder {
        private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();
    }
}
