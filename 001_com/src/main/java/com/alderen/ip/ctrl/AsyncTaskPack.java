/*
 * Pairs a task with a delay and fixes, at construction, the absolute wall-clock time when it
 * becomes due; Dispatcher sorts, moves and starts packs by that stamp.
 */
package com.alderen.ip.ctrl;

import com.alderen.ip.ctrl_motor.task.BaseTask;

public class AsyncTaskPack {

    private final BaseTask<?> mTask;
    private final long mDelay;
    private final long mRuntimeStamp;

    public AsyncTaskPack(BaseTask<?> task, long delay) {
        mTask = task;
        mDelay = delay;
        // Taken once from the clock: a pack built at 1000 ms with delay 500 has stamp 1500,
        // however late it is submitted.
        mRuntimeStamp = System.currentTimeMillis() + delay;
    }

    BaseTask<?> getTask() {
        return mTask;
    }

    void cancel() {
        mTask.cancel();
    }

    long getDelay() {
        return mDelay;
    }

    long getRuntimeStamp() {
        return mRuntimeStamp;
    }

    @Override
    public String toString() {
        return "[AsyncTaskPack taskId: " + mTask.getTaskId() + ", mRuntimeStamp: " + mRuntimeStamp + "]";
    }
}
