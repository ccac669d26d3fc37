/*
 * Marks a task destroyed once and runs the registered callback only on the first destroy(); later
 * calls just log. The flag is set under the lock before the callback runs, so isDestroy() already
 * returns true inside onDestroy.
 */
package com.alderen.ip.ctrl_motor.listener;

import com.alderen.ip.ctrl_motor.constants.CtrlMotorConstants;
import com.alderen.ip.log.LogUtils;

public class TaskLifeListenerImpl implements TaskLifeListener {
    private static final String TAG = CtrlMotorConstants.MODULE_TAG + "TaskLifeListenerImpl";


    private TaskLifeCallback mTaskLifeCallback;

    @Override
    public void setCallback(TaskLifeCallback taskLifeCallback) {
        mTaskLifeCallback = taskLifeCallback;
    }


    private volatile boolean mIsDestroy = false;

    /**
     * Returns whether destroy was already set, so that only one of two racing destroy() calls
     * goes on.
     */
    private synchronized boolean setDestroy() {
        boolean isDestroy = mIsDestroy;
        mIsDestroy = true;
        return isDestroy;
    }

    @Override
    public boolean isDestroy() {
        return mIsDestroy;
    }


    @Override
    public void destroy() {
        if (setDestroy()) {
            LogUtils.e(TAG, "destroy() is destroy already");
            return;
        }

        // The callback is read and run outside the lock; one set after the first destroy() is
        // never called.
        if (mTaskLifeCallback != null) {
            LogUtils.i(TAG, "destroy()");
            mTaskLifeCallback.onDestroy();
        } else {
            LogUtils.i(TAG, "destroy() taskLifeCallback is null");
        }
    }
}
