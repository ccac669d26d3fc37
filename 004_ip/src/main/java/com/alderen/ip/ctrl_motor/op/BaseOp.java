/*
 * Base class for a single motor operation that also acts as its own listener. A subclass supplies
 * the command and parameter bytes and turns a decoded reply into a typed result. The driver calls
 * onStart, then either setResponseMotor2kg with the reply or onError. The result reaches a blocked
 * getResult caller through a semaphore. Listener callbacks are posted to one shared background
 * thread, and the finished flag lets only the first of onComplete, onCancel or onError reach the
 * listener.
 */
package com.alderen.ip.ctrl_motor.op;

import android.util.Log;

import com.alderen.ip.ctrl_motor.constants.MotorConstants;
import com.alderen.ip.ctrl_motor.executor.TimerTaskExecutor;
import com.alderen.ip.ctrl_motor.listener.OpListener;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public abstract class BaseOp<T> implements OpListener {
    private static final String TAG = "BaseOp";
    /**
     * Set by the first onStart; cancel reads it to report whether the operation had begun.
     */
    private volatile boolean mIsStarted = false;
    /**
     * Set by any terminal callback; once true, later terminal callbacks are not forwarded and
     * onStart throws.
     */
    private volatile boolean mIsFinished = false;
    private volatile boolean mIsCancelled = false;

    private OpListener mOpListener;
    private volatile T mResult;

    /**
     * Starts with no permits, so getResult blocks until setResult(T) releases one.
     */
    private final Semaphore mSemaphore4Result = new Semaphore(0);

    /**
     * Shared by all operations, so listener callbacks run off the caller's thread, one at a time,
     * in the order they were posted.
     */
    private static final Executor sSingleExecutor = Executors.newSingleThreadExecutor();

    public abstract byte getCmd();

    public abstract byte getMotorId();

    public abstract byte getParam1();

    public abstract byte getParam2();

    public abstract byte getParam3();

    public abstract byte getParam4();

    public void setOpListener(OpListener opListener) {
        mOpListener = opListener;
    }

    /**
     * Time the motor needs to finish after a successful reply; onComplete is delayed by this much.
     */
    abstract long getRunTimeMilli();

    /**
     * 设置操作的结果
     *
     * @param isSuc             操作【是否成功】的标志
     * @param responseMotor2kg  舵机应答，出错时为null
     */
    abstract void setResult(boolean isSuc, ResponseMotor2kg responseMotor2kg);

    /**
     * 判断responseMotor2kg是否表示“成功”
     *
     * @return true: 表示“成功”，false: 表示“失败”
     */
    private boolean isSuc(ResponseMotor2kg responseMotor2kg) {
        return responseMotor2kg.isValid() && responseMotor2kg.isSuc();
    }

    /**
     * 设置2kg舵机应答
     */
    public void setResponseMotor2kg(ResponseMotor2kg responseMotor2kg) {
        // A reply counts as success only if it passes its frame check and reports success;
        // setResult runs first, so the result is already stored when onComplete or onError fires.
        boolean isSuc = isSuc(responseMotor2kg);
        setResult(isSuc, responseMotor2kg);
        if (isSuc) {
            final long runTimeMilli = getRunTimeMilli();
            // The task that fires onComplete is handed to the timer with runTimeMilli, so
            // completion is reported after the motor's run time rather than when the reply
            // arrives.
            TimerTaskExecutor.get().schedule(new Runnable() {
                @Override
                public void run() {
                    onComplete();
                }
            }, runTimeMilli);
        } else {
            onError(MotorConstants.ERROR_CODE);
        }
    }

    /**
     * 设置操作的结果
     *
     * @param res 操作的结果
     */
    void setResult(T res) {
        mResult = res;
        Log.i(TAG, "setResult() release");
        mSemaphore4Result.release();
    }

    /**
     * 获取操作的结果（阻塞式）
     *
     * @return 操作的结果，等待被中断时为null
     */
    public T getResult() {
        try {
            Log.d(TAG, "getResult() try acquire");
            // Blocks the calling thread until a result is stored; each stored result releases one
            // permit.
            mSemaphore4Result.acquire();
            Log.d(TAG, "getResult() acquired");
            return mResult;
        } catch (InterruptedException e) {
            Log.e(TAG, "getResult() InterruptedException");
            return null;
        }
    }

    /**
     * 判断【取消】标志
     *
     * @return true: 是；false: 否
     */
    public synchronized boolean isCancelled() {
        return mIsCancelled;
    }

    /**
     * 取消本次操作
     *
     * @return true: 在操作开始前被取消；false: 操作已开始
     */
    public synchronized boolean cancel() {
        // onCancel only reaches the listener if no terminal callback was delivered earlier, and it
        // is told whether the operation had started.
        onCancel(!mIsStarted);
        mIsCancelled = true;
        return !mIsStarted;
    }

    @Override
    public synchronized void onStart() {
        if (mIsFinished) {
            throw new IllegalStateException();
        }
        Log.i(TAG, "onStart() mOpListener is null: " + (mOpListener == null) + ", isStarted: " + mIsStarted);
        // A repeated onStart only sets the flag again and does not notify the listener a second
        // time.
        if (!mIsStarted) {
            if (mOpListener != null) {
                sSingleExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mOpListener.onStart();
                    }
                });
            }
        }
        mIsStarted = true;
    }

    @Override
    public synchronized void onComplete() {
        Log.i(TAG, "onComplete() mOpListener is null: " + (mOpListener == null));
        if (!mIsFinished) {
            if (mOpListener != null) {
                sSingleExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mOpListener.onComplete();
                    }
                });
            }
        }
        mIsFinished = true;
    }

    @Override
    public synchronized void onCancel(final boolean beforeStarted) {
        Log.i(TAG, "onCancel() mOpListener is null: " + (mOpListener == null) + ", beforeStarted: " + beforeStarted);
        if (!mIsFinished) {
            if (mOpListener != null) {
                sSingleExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mOpListener.onCancel(beforeStarted);
                    }
                });
            }
        }
        mIsFinished = true;
    }

    @Override
    public synchronized void onError(final int errCode) {
        //出错时，设置结果无效
        setResult(false, null);
        Log.i(TAG, "onError() mOpListener is null: " + (mOpListener == null) + ", errorCode: " + errCode);
        if (!mIsFinished) {
            if (mOpListener != null) {
                sSingleExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mOpListener.onError(errCode);
                    }
                });

            }
        }
        mIsFinished = true;
    }
}
