/*
 * Singleton wrapper around a cached thread pool: executeAsync runs each runnable on a pooled
 * thread, creating one when none is idle and reusing idle ones.
 */
package com.alderen.ip.ctrl_motor.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    private ExecutorService mCachedExecutor;

    private ThreadPool() {
        mCachedExecutor = Executors.newCachedThreadPool();
    }

    private static class SingletonHolder {
        private static final ThreadPool INSTANCE = new ThreadPool();
    }

    public static ThreadPool get() {
        return SingletonHolder.INSTANCE;
    }

    public void executeAsync(Runnable runnable) {
        mCachedExecutor.execute(runnable);
    }
}
