/*
 * Runs a single op at once on its own TimerTaskExecutor, separate from OpExecutor's, and returns
 * whatever the op's getResult() yields; no task list is kept, so these ops cannot be cancelled by
 * id.
 */
package com.alderen.ip.ctrl_motor.executor;

import android.support.annotation.NonNull;

import com.alderen.ip.ctrl_motor.op.BaseOp;
import com.alderen.ip.ctrl_motor.task.OpTask;

public class OpMiniExecutor {

    private final TimerTaskExecutor mTimerTaskExecutor = new TimerTaskExecutor();

    private OpMiniExecutor() {
    }

    private static class SingletonHolder {
        private static final OpMiniExecutor INSTANCE = new OpMiniExecutor();
    }

    public static OpMiniExecutor get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * execute op synchronously
     *
     * @return T or null
     */
    public synchronized <T> T executeOpSync(@NonNull BaseOp<T> op) {
        OpTask opTask = OpTask.createOpTask(op);
        mTimerTaskExecutor.schedule(opTask, 0);
        return op.getResult();
    }
}
