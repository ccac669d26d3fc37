/*
 * Wraps one robot operation as a Runnable task whose outcome is reported through two listeners.
 * run returns early if the task listener already reports cancel; otherwise it reports start, calls
 * the subclass's executeTask, and branches on its code. A zero code schedules destroy plus
 * complete on the Dispatcher after executeTimeMilli; any other code posts destroy plus error at
 * once. run and cancel are synchronized on the task, so a cancel waits for a running executeTask
 * to return. Subclasses store their output with setResult during executeTask.
 */
package com.alderen.ip.ctrl_motor.task;

import com.alderen.ip.ctrl.Dispatcher;
import com.alderen.ip.ctrl_motor.listener.TaskCallback;
import com.alderen.ip.ctrl_motor.listener.TaskLifeCallback;
import com.alderen.ip.ctrl_motor.listener.TaskLifeListener;
import com.alderen.ip.ctrl_motor.listener.TaskLifeListenerImpl;
import com.alderen.ip.ctrl_motor.listener.TaskListener;
import com.alderen.ip.ctrl_motor.listener.TaskListenerImpl;
import com.alderen.ip.log.LogUtils;
import com.alderen.ip.mini_adapter.sdk.MiniRobot;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseTask<T> implements Runnable {
    private static final String TAG = "ctrl_motor: BaseTask";

    /**
     * Shared by every subclass: each constructed task takes the next id, starting at 0, and the id
     * appears only in log tags and getTaskId.
     */
    private final static AtomicInteger sTaskIdGenerator = new AtomicInteger(0);
    private final int mTaskId;
    private final String mTaskName;

    private final TaskListener mTaskListener = new TaskListenerImpl();
    private final TaskLifeListener mTaskLifeListener = new TaskLifeListenerImpl();

    /**
     * Captured once at construction and used for both the delayed and the immediate callback posts
     * in run.
     */
    private final Dispatcher mDispatcher = Dispatcher.get();
    /**
     * Written by subclasses through setResult while executeTask runs, and left null if executeTask
     * never stores anything.
     */
    protected volatile T mResult;

    protected BaseTask(final String taskName) {
        mTaskId = sTaskIdGenerator.getAndIncrement();
        mTaskName = taskName;
    }

    protected static MiniRobot getMiniRobot() {
        return MiniRobot.get();
    }

    public void setTaskCallback(TaskCallback taskCallback) {
        mTaskListener.setCallback(taskCallback);
    }

    public void setTaskLifeCallback(TaskLifeCallback taskLifeCallback) {
        mTaskLifeListener.setCallback(taskLifeCallback);
    }

    private void doListenerStart() {
        LogUtils.d(TAG, "[ " + mTaskName + "--" + mTaskId + " ] doListenerStart()");
        mTaskListener.start();
    }

    private void doListenerError(int errorCode) {
        LogUtils.d(TAG, "[ " + mTaskName + "--" + mTaskId + " ] doListenerError() errorCode: " + errorCode);
        mTaskListener.error(errorCode);
    }

    private void doListenerComplete() {
        LogUtils.d(TAG, "[ " + mTaskName + "--" + mTaskId + " ] doListenerComplete()");
        mTaskListener.complete();
    }

    private void doListenerCancel() {
        LogUtils.d(TAG, "[ " + mTaskName + "--" + mTaskId + " ] doListenerCancel()");
        mTaskListener.cancel();
    }

    private void doLifeListenerDestroy() {
        LogUtils.d(TAG, "[ " + mTaskName + "--" + mTaskId + " ] doLifeListenerDestroy()");
        mTaskLifeListener.destroy();
    }

    protected final void setResult(T result) {
        mResult = result;
    }

    /**
     * @return if executeTask return is 0, doListenerComplete is invoked after executeTimeMilli,
     * else doListenerError is invoked with the returned code
     */
    protected abstract int executeTask();

    /**
     * @return result of cancelling a started task; it is only logged
     */
    protected abstract int cancelTask();

    /**
     * @return delay in milliseconds after a successful executeTask before completion is reported, must be >= 0
     */
    protected abstract int executeTimeMilli();

    public int getExecuteTimeMilli() {
        return executeTimeMilli();
    }

    public int getTaskId() {
        return mTaskId;
    }

    public synchronized T getResult() {
        return mResult;
    }

    public synchronized void cancel() {
        // Without a recorded start, executeTask has not run, so cancelTask is skipped; its return
        // code is only logged, never reported.
        if (!mTaskListener.isStart()) {
            LogUtils.i(TAG, "[ " + mTaskName + "--" + mTaskId + " ] _cancel() before start");
        } else {
            int result = cancelTask();
            LogUtils.i(TAG, "[ " + mTaskName + "--" + mTaskId + " ] _cancel() after start, result is: " + result);
        }

        // Destroy comes before the outcome callback, the same order used by the complete and error
        // paths in run.
        doLifeListenerDestroy();
        doListenerCancel();
    }

    @Override
    public synchronized void run() {
        // A task cancelled before run reports neither start nor any outcome here, since cancel
        // already sent destroy and cancel.
        if (mTaskListener.isCancel()) {
            LogUtils.i(TAG, "[ " + mTaskName + "--" + mTaskId + " ] _cancel before run()");
            return;
        }

        LogUtils.d(TAG, "[ " + mTaskName + "--" + mTaskId + " ] run()");
        doListenerStart();
        final int result = executeTask();
        LogUtils.i(TAG, "[ " + mTaskName + "--" + mTaskId + " ] run() before _cancel, result is: " + result);
        // Zero is the only success code; every other value, including positive ones, goes to the
        // error path unchanged.
        if (result == 0) {
            final int executeTime = executeTimeMilli();
            // This throws out of run after start was reported, so neither complete nor error is
            // sent for that task.
            if (executeTime < 0) {
                throw new IllegalArgumentException("executeTime: " + executeTime + " should >= 0");
            }

            // Two hops: schedule waits the delay, then executeAsync posts the callbacks. For
            // example, a SetMotorTask with runtime 500 reports complete about 500 ms after
            // writeMotor returns 0.
            mDispatcher.schedule(new Runnable() {
                @Override
                public void run() {
                    mDispatcher.executeAsync(new Runnable() {
                        @Override
                        public void run() {
                            doLifeListenerDestroy();
                            doListenerComplete();
                        }
                    });
                }
            }, executeTime);

        } else {
            // The error path has no delay, and the failing code is passed through as captured in
            // result.
            mDispatcher.executeAsync(new Runnable() {
                @Override
                public void run() {
                    doLifeListenerDestroy();
                    doListenerError(result);
                }
            });
        }
    }

}
