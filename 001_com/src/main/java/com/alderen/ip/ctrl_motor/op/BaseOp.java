/*
 * Describes one motor command (a cmd byte, a motor id and four params) and turns its reply into a
 * typed result T. The caller blocks in getResult until a subclass's setResult(boolean,
 * ResponseMotor2kg) calls setResult(T), which releases a semaphore. The lifecycle is onStart, then
 * a reply through setResponseMotor2kg, then onComplete after the run time, onError, or cancel.
 * Listener callbacks are handed to one shared single-thread executor. Because mIsFinished is set
 * by the first of onComplete, onCancel or onError, only that first end event reaches the listener.
 */
package com.alderen.ip.ctrl_motor.op;

import com.alderen.ip.ctrl_motor.executor.OpExecutor;
import com.alderen.ip.ctrl_motor.listener.BaseOpListener;
import com.alderen.ip.ctrl_motor.listener.OpListener;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;
import com.alderen.ip.ctrl_motor.robot.CalroRex;
import com.alderen.ip.log.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public abstract class BaseOp<T> implements BaseOpListener {
    private static final String TAG = "BaseOp";

    private static int CHECK_COMPLETE_TIMEOUT = 200;
    private static final boolean CHECK_COMPLETE = false;

    public static void setCheckCompleteTimeout(int checkCompleteTimeout) {
        CHECK_COMPLETE_TIMEOUT = checkCompleteTimeout;
    }

    /**
     * These six values are the request fields that a subclass supplies for its frame.
     */
    public abstract byte getCmd();
    public abstract byte getMotorId();
    public abstract byte getParam1();
    public abstract byte getParam2();
    public abstract byte getParam3();
    public abstract byte getParam4();
    /**
     * Returns 3 unless a subclass overrides it; CheckMotorCurrent2kgOp returns 1.
     */
    public int getRetryTime() {
        return 3;
    }

    private OpListener mOpListener;

    public void setOpListener(OpListener opListener) {
        mOpListener = opListener;
    }

    /**
     * 动作在执行时间里，马达会设定有效，不进行成功、错误的报告。
     * 只有通过此方法，设定执行时间之后，才进行成功或错误的报告
     * @return 动作执行时间。单位是： 毫秒
     */
    abstract long getRunTimeMilli();

    /**
     * Each subclass must call setResult(T), or getResult blocks until interrupted. When isSuc is
     * false, responseMotor2kg may be null, because cancel and onError pass null.
     */
    abstract void setResult(boolean isSuc, ResponseMotor2kg responseMotor2kg);

    private boolean isSuc(ResponseMotor2kg responseMotor2kg) {
        return responseMotor2kg.isValid() && responseMotor2kg.isSuc();
    }

    /**
     * A valid, successful reply still waits getRunTimeMilli before onComplete, since the motor
     * keeps moving until then. A failure reports -1 unless the reply is a one-byte error, and
     * onError sets its result, so the result is set once either way.
     */
    public void setResponseMotor2kg(ResponseMotor2kg responseMotor2kg) {
        boolean isSuc = isSuc(responseMotor2kg);
        if (isSuc) {
            setResult(true, responseMotor2kg);
            final long sleepMilli = getRunTimeMilli();
            OpExecutor.get().schedule(new Runnable() {
                @Override
                public void run() {
                    onComplete();
                }
            }, sleepMilli);
        } else {
            int errorCode = -1;
            // A one-byte reply carries its own error code. Any other failed reply, such as a valid
            // frame whose isSuc is false, reports -1.
            if (responseMotor2kg.isOneByte()) {
                errorCode = responseMotor2kg.getOneByteErrorCode();
            }
            onError(errorCode);
        }
    }

    private volatile T mResult;

    void setResult(T result) {
        mResult = result;
        LogUtils.i(TAG, "setResult() release");
        mSemaphore4Result.release();
    }

    /**
     * Starts with zero permits, and each setResult(T) adds one. The first getResult waits for it,
     * and a second getResult blocks until another setResult.
     */
    private final Semaphore mSemaphore4Result = new Semaphore(0);
    public T getResult() {
        try {
            LogUtils.d(TAG, "getResult() try acquire");
            mSemaphore4Result.acquire();
            LogUtils.d(TAG, "getResult() acquired");
            return mResult;
        } catch (InterruptedException e) {
            LogUtils.e(TAG, "getResult() InterruptedException");
            return null;
        }
    }

    /**
     * Static, so listener callbacks of every op run on this one thread, in the order they were
     * submitted, and away from the caller's thread.
     */
    private static final Executor sSingleExecutor =  Executors.newSingleThreadExecutor();
    private volatile boolean mIsStarted = false;

    private volatile boolean mIsFinished = false;

    private synchronized boolean isFinished() {
        return mIsFinished;
    }

    private volatile boolean mIsCancelled = false;

    public synchronized boolean isCancelled() {
        return mIsCancelled;
    }

    /**
     *
     * @return 取消结果。false，有动作正在执行，马达运动会继续执行至完毕。
     *                 true，无动作在执行，不需要等待动作执行完，马达就处于静止状态。
     */
    public synchronized boolean cancel() {
        LogUtils.i(TAG, "cancel() CalroRex reset()");
        // Runs the CalroRex reset first, then onCancel, which tells the listener only if the op
        // has not finished and then marks it finished.
        CalroRex.get().reset();
        onCancel();
        // An op cancelled before it starts never gets a reply, so a waiting getResult is released
        // here with a failed result.
        if (!mIsStarted && !mIsCancelled) {
            setResult(false, null);
        }
        mIsCancelled = true;
        // Returns true when the op has not started, for example when it is cancelled while still
        // queued. A repeated cancel still runs the reset and returns the same value.
        return !mIsStarted;
    }

    @Override
    public synchronized boolean onStart() {
        // Checked before mIsFinished because cancel has already set that flag through onCancel;
        // otherwise a cancelled op would throw here. The true return tells the caller to skip the
        // op.
        if (mIsCancelled) {
            LogUtils.i(TAG, "onStart() mIsCancelled is true, return true");
            return true;
        }
        if (mIsFinished) {
            // Reached only when the op completed or failed without a cancel and is started again.
            throw new IllegalStateException();
        }
        LogUtils.i(TAG, "onStart() mOpListener is null: " + (mOpListener == null) + ", isStarted: " + mIsStarted);
        // Repeated onStart calls, such as retries, notify the listener only once, because
        // mIsStarted is set after the first call.
        if (!mIsStarted && mOpListener != null) {
            sSingleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mOpListener.onStart();
                }
            });
        }
        mIsStarted = true;
        return mIsCancelled;
    }

    @Override
    public synchronized void onComplete() {
        LogUtils.i(TAG, "onComplete() mOpListener is null: " + (mOpListener == null));
        // After a cancel or an error, mIsFinished is already true, so a late scheduled completion
        // does not reach the listener.
        if (!mIsFinished && mOpListener != null) {
            sSingleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mOpListener.onComplete();
                }
            });
        }
        mIsFinished = true;
    }

    @Override
    public synchronized void onCancel() {
        LogUtils.i(TAG, "onCancel() mOpListener is null: " + (mOpListener == null));
        if (!mIsFinished && mOpListener != null) {
            sSingleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mOpListener.onCancel();
                }
            });
        }
        mIsFinished = true;
    }

    @Override
    public synchronized void onError(final int errorCode) {
        // The result is set before the listener check, so a waiting getResult is released even
        // when there is no listener or the op has already finished.
        setResult(false, null);
        LogUtils.i(TAG, "onError() mOpListener is null: " + (mOpListener == null) + ", errorCode: " + errorCode);
        if (!mIsFinished && mOpListener != null) {
            sSingleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mOpListener.onError(errorCode);
                }
            });
        }
        mIsFinished = true;
    }

}
