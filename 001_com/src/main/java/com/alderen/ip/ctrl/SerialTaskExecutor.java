/*
 * Runs BaseTask work one at a time, in submission order, on a single worker thread shared by every
 * caller of this singleton. executeSync submits the task and blocks until it ends, then reads the
 * result from the task itself. executeAsync wraps the task so that an optional callback runs on
 * the same thread right after it.
 */
package com.alderen.ip.ctrl;

import com.alderen.ip.ctrl_motor.task.BaseTask;
import com.alderen.ip.log.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

class SerialTaskExecutor {
    private static final String TAG = "ctrl_motor: SerialTaskExecutor";

    private SerialTaskExecutor() {
    }

    public static SerialTaskExecutor get() {
        return SingletonHolder.INSTANCE;
    }

    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor(Util.threadFactory("Ubt SerialTaskExecutor", false));

    <T> T executeSync(final BaseTask<T> task) {
        LogUtils.d(TAG, "executeSync() taskId: " + task.getTaskId());
        Future<?> future = mExecutorService.submit(task);
        try {
            // The task goes in as a Runnable, so get() only waits and the value comes from
            // getResult() afterwards; any exception, whether thrown by the task or an interruption
            // of the waiting caller, is logged and turns into null.
            future.get();
            return task.getResult();
        } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "Exception e: " + e.getCause());
            return null;
        }
    }

    void executeAsync(final BaseTask<?> task) {
        executeAsync(task, null);
    }

    void executeAsync(final BaseTask<?> task, final Runnable finishCallback) {
        LogUtils.d(TAG, "executeAsync() taskId: " + task.getTaskId());
        mExecutorService.submit(new Runnable() {
            public void run() {
                // The callback runs only if run() returns normally; an exception from the task
                // skips it.
                task.run();
                LogUtils.d(TAG, "executeAsync() taskId: " + task.getTaskId() + ", finishCallback is null: "+ (finishCallback == null));
                if (finishCallback != null) {
                    finishCallback.run();
                }
            }
        });
    }

    private static class SingletonHolder {
        private static final SerialTaskExecutor INSTANCE = new SerialTaskExecutor();
    }
}
