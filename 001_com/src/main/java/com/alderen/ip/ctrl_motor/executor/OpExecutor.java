/*
 * Runs motor ops on one shared TimerTaskExecutor, in one of two ways: after a delay with a task id
 * that can cancel them, or at once with the op's result handed back. An async task sits in
 * mOpTaskList from scheduling until its listener reports a stop or it is cancelled. That keeps the
 * list limited to tasks that may still run.
 */
package com.alderen.ip.ctrl_motor.executor;

import android.support.annotation.NonNull;

import com.alderen.ip.ctrl_motor.listener.TaskListener;
import com.alderen.ip.ctrl_motor.op.BaseOp;
import com.alderen.ip.ctrl_motor.task.OpTask;
import com.alderen.ip.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OpExecutor {

    private static final String TAG = "OpExecutor";
    /**
     * Guarded by its own lock rather than the instance monitor, because onStop removes entries
     * from inside a callback instead of through the synchronized public methods.
     */
    private final List<OpTask> mOpTaskList = new ArrayList<>();
    private final TimerTaskExecutor mTimerTaskExecutor = new TimerTaskExecutor();

    private OpExecutor() {
    }

    private static class SingletonHolder {
        private static final OpExecutor INSTANCE = new OpExecutor();
    }

    public static OpExecutor get() {
        return SingletonHolder.INSTANCE;
    }

    private void addOpTask(OpTask opTask) {
        synchronized (mOpTaskList) {
            LogUtils.d(TAG, "addOpTask() " + "taskId: " + opTask.getTaskId());
            mOpTaskList.add(opTask);
        }
    }

    /**
     * @param opTaskId if not exist, then null will be returned
     * @return removed opTask or null
     */
    private OpTask removeOpTask(int opTaskId) {
        synchronized (mOpTaskList) {
            OpTask opTask;
            // Linear scan by task id: only the first matching entry is removed.
            for (int i = 0; i < mOpTaskList.size(); i++) {
                opTask = mOpTaskList.get(i);
                if (opTask.getTaskId() == opTaskId) {
                    LogUtils.d(TAG, "removeOpTask() " + "taskId: " + opTaskId + " suc");
                    return mOpTaskList.remove(i);
                }
            }
            LogUtils.d(TAG, "removeOpTask() " + "taskId: " + opTaskId + " fail for miss");
            return null;
        }
    }

    /**
     * execute op asynchronously
     *
     * @return opId
     */
    public synchronized int executeOpAsync(@NonNull BaseOp<?> op, long delay) {
        final OpTask opTask = OpTask.createOpTask(op);
        // Added before the listener is set and before scheduling, so the task is already listed
        // when it can first stop and remove itself.
        addOpTask(opTask);

        opTask.setTaskListener(new TaskListener() {
            @Override
            public void onStop() {
                int taskId = opTask.getTaskId();
                LogUtils.d(TAG, "executeOpAsync() " + "onStop() taskId: " + taskId);
                removeOpTask(taskId);
            }
        });

        mTimerTaskExecutor.schedule(opTask, delay);
        return opTask.getTaskId();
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

    public synchronized boolean cancelOpTask(int taskId) {
        // Removing first means a task that has already stopped, or an unknown id, gives false
        // without cancel being called.
        OpTask opTask = removeOpTask(taskId);
        if (opTask == null) {
            return false;
        }
        return opTask.cancel();
    }

    /**
     * Uses the same TimerTaskExecutor as the ops, so plain runnables go through the same executor.
     */
    public void schedule(Runnable task, long delay) {
        mTimerTaskExecutor.schedule(task, delay);
    }
}
