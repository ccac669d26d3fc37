/*
 * Records one task run and forwards each lifecycle event to a TaskCallback at most once. error,
 * complete and cancel are mutually exclusive endings: the first one wins and the others only log,
 * while start is tracked separately. Flags go only from false to true, so an instance serves a
 * single run, and every trigger is synchronized, so callbacks run under this object's lock.
 */
package com.alderen.ip.ctrl_motor.listener;

import com.alderen.ip.ctrl_motor.constants.CtrlMotorConstants;
import com.alderen.ip.log.LogUtils;

public class TaskListenerImpl implements TaskListener {
    private static final String TAG = CtrlMotorConstants.MODULE_TAG + "TaskListenerImpl";


    /**
     * May be null; a trigger then still sets its flag, so a callback set later never hears of that
     * event.
     */
    private TaskCallback mTaskCallback;

    private volatile boolean mIsStart = false;

    private void setStart() {
        mIsStart = true;
    }

    @Override
    public boolean isStart() {
        return mIsStart;
    }


    private volatile boolean mIsComplete = false;

    private void setComplete() {
        mIsComplete = true;
    }

    @Override
    public boolean isComplete() {
        return mIsComplete;
    }


    private volatile boolean mIsError = false;

    private void setError() {
        mIsError = true;
    }

    @Override
    public boolean isError() {
        return mIsError;
    }


    private volatile boolean mIsCancel = false;

    private void setCancel() {
        mIsCancel = true;
    }

    @Override
    public boolean isCancel() {
        return mIsCancel;
    }

    @Override
    public void setCallback(TaskCallback taskCallback) {
        mTaskCallback = taskCallback;
    }

    @Override
    synchronized public void start() {
        // Ending events do not need start() first, and start() still works after an ending.
        if (isStart()) {
            LogUtils.e(TAG, "start() is added already");
            return;
        }

        setStart();
        if (mTaskCallback != null) {
            LogUtils.i(TAG, "start()");
            mTaskCallback.onStart();
        } else {
            LogUtils.i(TAG, "start() taskCallback is null");
        }
    }

    @Override
    synchronized public void error(int errorCode) {
        // Example: cancel() then error(-1) returns at the isCancel() check, so onError is never
        // sent.
        if (isError()) {
            LogUtils.e(TAG, "error() is added already");
            return;
        }
        if (isCancel()) {
            LogUtils.d(TAG, "error() errorCode: " + errorCode + ", is _cancel already");
            return;
        }
        if (isComplete()) {
            LogUtils.d(TAG, "error() errorCode: " + errorCode + ", is complete already");
            return;
        }

        // The flag is set before the callback; since the lock is reentrant, a callback that calls
        // complete() or cancel() here is turned away by isError().
        setError();
        if (mTaskCallback != null) {
            LogUtils.i(TAG, "error() errorCode: " + errorCode);
            mTaskCallback.onError(errorCode);
        } else {
            LogUtils.i(TAG, "error() errorCode: " + errorCode + " , taskCallback is null");
        }
    }

    @Override
    synchronized public void complete() {
        if (isComplete()) {
            LogUtils.e(TAG, "complete() is added already");
            return;
        }
        // Same first-wins rule as error(): after an error or cancel this only logs.
        if (isCancel()) {
            LogUtils.d(TAG, "complete() is _cancel already");
            return;
        }
        if (isError()) {
            LogUtils.d(TAG, "complete() is error already");
            return;
        }

        setComplete();
        if (mTaskCallback != null) {
            LogUtils.i(TAG, "complete()");
            mTaskCallback.onComplete();
        } else {
            LogUtils.i(TAG, "complete() taskCallback is null");
        }
    }

    @Override
    synchronized public void cancel() {
        if (isCancel()) {
            LogUtils.e(TAG, "_cancel() is added already");
            return;
        }
        // Cancel after an ending is a no-op with a debug log, not an error log.
        if (isComplete()) {
            LogUtils.d(TAG, "_cancel() is complete already");
            return;
        }
        if (isError()) {
            LogUtils.d(TAG, "_cancel() is error already");
            return;
        }

        setCancel();
        if (mTaskCallback != null) {
            LogUtils.i(TAG, "_cancel()");
            mTaskCallback.onCancel();
        } else {
            LogUtils.i(TAG, "_cancel() taskCallback is null");
        }
    }
}
