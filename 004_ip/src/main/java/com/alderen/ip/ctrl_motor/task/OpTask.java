/*
 * Wraps one operation as a runnable job with a unique id. When run, it skips cancelled operations,
 * otherwise starts the operation and sends its command bytes. It retries once if no reply comes
 * back, then passes the reply or an error to the operation. The task listener's onStop is called
 * on every path, cancelled or not.
 */
package com.alderen.ip.ctrl_motor.task;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alderen.ip.ctrl_motor.constants.MotorConstants;
import com.alderen.ip.ctrl_motor.executor.RequestResponseExecutor;
import com.alderen.ip.ctrl_motor.listener.TaskListener;
import com.alderen.ip.ctrl_motor.op.BaseOp;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;

/**
 * 一个任务包括一个操作（Op），任务并不关心操作的类型。请求无应答时最多发送mTryTime次。
 */
public class OpTask implements Runnable {
    private static final String TAG = "OpTask";
    /**
     * Only incremented inside the class-locked factory, so each task gets a distinct id.
     */
    private static volatile int sTaskId = 0;

    private final int mTryTime = 2;

    private final BaseOp mOp; //尚未开始的任务可以取消，取消后不再发送请求
    private TaskListener mTaskListener;
    private final int mTaskId;

    private OpTask(@NonNull BaseOp op, int taskId) {
        mOp = op;
        mTaskId = taskId;
    }

    //注意：此处用synchronized主要针对sTaskId
    public synchronized static OpTask createOpTask(@NonNull BaseOp op) {
        return new OpTask(op, sTaskId++);
    }

    public void setTaskListener(TaskListener taskListener) {
        mTaskListener = taskListener;
    }

    public int getTaskId() {
        return mTaskId;
    }

    public boolean cancel() {
        return mOp.cancel();
    }

    @Override
    public void run() {
        // Fields are copied into locals once, so the whole run uses the same listener.
        final TaskListener taskListener = mTaskListener;
        final int taskId = mTaskId;
        final BaseOp op = mOp;
        boolean isCancelled = op.isCancelled();
        // A cancelled operation never gets onStart and sends no request, but the listener is still
        // told the task stopped.
        if (isCancelled) {
            Log.i(TAG, "run() op is cancelled, taskId: " + taskId);
            if (taskListener != null) {
                taskListener.onStop();
            }
            return;
        }
        op.onStart();
        Log.i(TAG, "run() op onStart, taskId: " + taskId);
        RequestResponseExecutor ex = RequestResponseExecutor.get();
        //封包
        byte cmd = op.getCmd(), motorId = op.getMotorId();
        byte param1 = op.getParam1(), param2 = op.getParam2(), param3 = op.getParam3(), param4 = op.getParam4();
        ResponseMotor2kg resp = null;
        int i = 0;
        // The loop stops at the first non-null reply or after mTryTime attempts, so with mTryTime
        // at 2 a request is sent at most twice.
        for ( ; resp == null && i < mTryTime; i++) {
            resp = ex.sendRequest(cmd, motorId, param1, param2, param3, param4);
            // Logs only retries; the first attempt is silent.
            if (i > 0) {
                Log.w(TAG, "run() sendRequest " + (i + 1) + " time");
            }
        }
        if (resp != null) {
            Log.i(TAG, "run() op setResponseMotor2kg, taskId: " + taskId);
            op.setResponseMotor2kg(resp);
        } else {
            Log.i(TAG, "run() op onError, taskId: " + taskId);
            // No reply after every attempt counts as an error, and the result is set through
            // onError.
            op.onError(MotorConstants.ERROR_CODE);
        }
        if (taskListener != null) {
            taskListener.onStop();
        }
    }
}
