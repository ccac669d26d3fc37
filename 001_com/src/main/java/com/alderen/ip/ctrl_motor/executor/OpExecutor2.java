/*
 * Runs operations as tasks on the shared TimerTaskExecutor2 singleton, either delayed and
 * cancellable or immediately with the op's result returned. Asynchronous tasks stay in a list from
 * scheduling until their stop listener fires or they are cancelled. Synchronous tasks are never
 * listed, so cancelOpTask cannot reach them.
 */
package com.alderen.ip.ctrl_motor.executor;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alderen.ip.ctrl_motor.listener.TaskListener;
import com.alderen.ip.ctrl_motor.op.BaseOp;
import com.alderen.ip.ctrl_motor.task.OpTask;

import java.util.ArrayList;
import java.util.List;

public class OpExecutor2 {
    private static final String TAG = "OpExecutor2";

    private static class SingletonHolder {
        private static final OpExecutor2 INSTANCE = new OpExecutor2();
    }

    public static OpExecutor2 get() {
        return SingletonHolder.INSTANCE;
    }

    private OpExecutor2() {
    }

    /**
     * Holds pending asynchronous tasks. It is guarded by its own monitor because the onStop
     * listener removes entries without taking the executor's instance lock.
     */
    private final List<OpTask> mOpTaskList = new ArrayList<>();

    private void addOpTask(OpTask opTask) {
        synchronized (mOpTaskList) {
            Log.d(TAG, "addOpTask() taskId: " + opTask.getTaskId());
            mOpTaskList.add(opTask);
        }
    }

    /**
     * A linear scan removes only the first task with a matching id. It returns null when none
     * matches, for example after onStop already removed it.
     */
    private OpTask removeOpTask(int opTaskId) {
        synchronized (mOpTaskList) {
            for (int i = 0; i < mOpTaskList.size(); i++) {
                OpTask opTask = mOpTaskList.get(i);
                if (opTask.getTaskId() == opTaskId) {
                    Log.d(TAG, "removeOpTask() taskId: " + opTaskId + " suc");
                    return mOpTaskList.remove(i);
                }
            }
            Log.d(TAG, "removeOpTask() taskId:  fail for miss");
            return null;
        }
    }

    private final TimerTaskExecutor2 mTimerTaskExecutor2 = TimerTaskExecutor2.get();

    public synchronized int executeOpAsync(@NonNull final BaseOp<?> op, long delay) {
        final OpTask opTask = OpTask.createOpTask(op);
        // The task is listed before it is scheduled, so an onStop that arrives at once still finds
        // it to remove.
        addOpTask(opTask);
        opTask.setTaskListener(new TaskListener() {
            @Override
            public void onStop() {
                int taskId = opTask.getTaskId();
                Log.d(TAG, "executeOpAsync() onStop() taskId: " + taskId);
                removeOpTask(taskId);
            }
        });
        mTimerTaskExecutor2.schedule(opTask, delay);
        return opTask.getTaskId();
    }

    public synchronized <T> T executeOpSync(@NonNull BaseOp<T> op) {
        OpTask opTask = OpTask.createOpTask(op);
        mTimerTaskExecutor2.schedule(opTask, 0);
        // The task is never listed and its id is not returned, so it cannot be cancelled.
        return op.getResult();
    }

    public synchronized boolean cancelOpTask(int opTaskId) {
        // Removing first means a second cancel with the same id returns false instead of calling
        // cancel again.
        OpTask opTask = removeOpTask(opTaskId);
        if (opTask == null) {
            return false;
        }
        return opTask.cancel();
    }
}
