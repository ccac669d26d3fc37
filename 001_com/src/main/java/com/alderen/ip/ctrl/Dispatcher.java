/*
 * Routes work to three singleton executors: plain runnables go to the cached pool or the timer,
 * and BaseTask work goes to the single-thread serial executor, either blocking the caller or
 * through a queue of packs. Async packs pass through three lists sorted by runtime stamp: wait for
 * packs not yet due, ready for due packs, and running for at most TASK_CONCURRENT_VOLUME started
 * packs. A timer callback moves due packs from wait to ready and starts the head of ready. Each
 * started task gets a TaskLifeCallback whose onDestroy removes it from running and starts the next
 * ready pack. Every list change holds the Dispatcher's monitor.
 */
package com.alderen.ip.ctrl;

import com.alderen.ip.ctrl_motor.listener.TaskLifeCallback;
import com.alderen.ip.ctrl_motor.task.BaseTask;
import com.alderen.ip.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class Dispatcher {
    private final SerialTaskExecutor mSerialTaskExecutor;
    private final AsyncTaskExecutor mAsyncTaskExecutor;
    private final TimerTaskExecutor mTimerTaskExecutor;
    private final static String TAG = "ctrl_motor: Dispatcher";
    /**
     * Cap on the running list; with 1, async packs start one at a time.
     */
    private final static int TASK_CONCURRENT_VOLUME = 1;
    /**
     * Packs whose stamp was still in the future when submitted, sorted by stamp.
     */
    private final List<AsyncTaskPack> mWaitAsyncTaskPackList;
    /**
     * Due packs waiting for a free running slot, sorted by stamp; index 0 starts next.
     */
    private final List<AsyncTaskPack> mReadyAsyncTaskPackList;
    /**
     * Started packs; a pack leaves through its onDestroy callback or cancelAll.
     */
    private final List<AsyncTaskPack> mRunningAsyncTaskPackList;

    private Dispatcher() {
        mAsyncTaskExecutor = AsyncTaskExecutor.get();
        mTimerTaskExecutor = TimerTaskExecutor.get();
        mSerialTaskExecutor = SerialTaskExecutor.get();
        mWaitAsyncTaskPackList = new ArrayList<AsyncTaskPack>();
        mReadyAsyncTaskPackList = new ArrayList<AsyncTaskPack>();
        mRunningAsyncTaskPackList = new ArrayList<AsyncTaskPack>();
    }

    public static Dispatcher get() {
        return SingletonHolder.INSTANCE;
    }

    //callback in background thread
    public void schedule(final Runnable task, final long delay) {
        mTimerTaskExecutor.schedule(task, delay);
    }

    //runnable in background thread
    public void executeAsync(final Runnable runnable) {
        mAsyncTaskExecutor.executeAsync(runnable);
    }

    //runs on the serial executor and blocks the caller until the task finishes
    public synchronized <T> T executeTaskPackSync(final BaseTask<T> task) {
        LogUtils.d(TAG, "executeTaskPackSync() taskId: " + task.getTaskId());
        // The monitor is held while this waits, so executeTaskPackAsync, cancel and the list work
        // in onDestroy block until it returns; the task also queues behind whatever occupies the
        // single serial thread.
        T result = mSerialTaskExecutor.executeSync(task);
        LogUtils.d(TAG, "executeTaskPackSync() taskId: " + task.getTaskId() + ", result: " + result);
        return result;
    }

    //run in background thread
    public synchronized void executeTaskPackAsync(AsyncTaskPack asyncTaskPack) {
        long delay;
        final long now = System.currentTimeMillis();
        final long runtimeStamp = asyncTaskPack.getRuntimeStamp();
        // The delay is recomputed from the stamp, not taken from getDelay(), so time between
        // building and submitting counts: stamp 1500 submitted at 1200 waits 300 ms, while
        // submitted at 1600 it is ready at once.
        if (runtimeStamp > now) {
            delay = runtimeStamp - now;
        } else {
            delay = 0;
        }
        LogUtils.d(TAG, "executeTaskPackAsync()" +" taskId: " + asyncTaskPack.getTask().getTaskId()+", delay: " + delay);
        if (delay <= 0) {
            //add
            addTaskPackAsync(mReadyAsyncTaskPackList, asyncTaskPack);
            tryExecuteTaskPackAsync(mReadyAsyncTaskPackList, mRunningAsyncTaskPackList);
        } else {
            //add
            addTaskPackAsync(mWaitAsyncTaskPackList, asyncTaskPack);
            // One timer callback is scheduled per waiting pack; when it fires it moves every pack
            // that is due by then, not only this one, and then tries to start the head of ready.
            mTimerTaskExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    tryMoveTaskPackAsync(mWaitAsyncTaskPackList, mReadyAsyncTaskPackList);
                    tryExecuteTaskPackAsync(mReadyAsyncTaskPackList, mRunningAsyncTaskPackList);
                }
            }, delay);
        }
    }

    private boolean _cancel(final long taskId, final List<AsyncTaskPack> asyncTaskPackList) {
        boolean r = false;
        AsyncTaskPack cancelTaskPack = null;
        // Only the first pack with a matching id is taken; its task is cancelled, but the pack
        // itself is not removed from the list here.
        for (AsyncTaskPack asyncTaskPack : asyncTaskPackList) {
            if (asyncTaskPack.getTask().getTaskId() == taskId) {
                cancelTaskPack = asyncTaskPack;
                break;
            }
        }
        if (cancelTaskPack != null) {
            r = true;
            LogUtils.d(TAG, "_cancel() taskId: "+ taskId +", asyncTaskPackList: " + asyncTaskPackList +
                    ", _cancel is executed");
            cancelTaskPack.cancel();
        } else {
            LogUtils.d(TAG, "_cancel() taskId: "+ taskId + ", asyncTaskPackList: " + asyncTaskPackList +
                    ", _cancel isn't executed");
        }
        return r;
    }

    /**
     * The loop walks a copy: cancelling a running pack runs its onDestroy, which removes the pack
     * from the list itself. The list is cleared afterwards.
     */
    private void _cancelAll(final List<AsyncTaskPack> asyncTaskPackList) {
        LogUtils.d(TAG, "_cancelAll()" + " asyncTaskPackList: " + asyncTaskPackList);
        for (AsyncTaskPack asyncTaskPack : new ArrayList<AsyncTaskPack>(asyncTaskPackList)) {
            asyncTaskPack.cancel();
        }
        // Once the wait list is cleared, timer callbacks already scheduled for its packs find
        // nothing to move.
        asyncTaskPackList.clear();
    }

    public synchronized void cancel(final long taskId) {
        // Lists are searched in wait, ready, running order and the search stops at the first list
        // holding the id, so only one pack is cancelled even if ids repeat.
        if (_cancel(taskId, mWaitAsyncTaskPackList)) {
            LogUtils.d(TAG, "cancel()" +" taskId: " + taskId + ", is cancel in mWaitAsyncTaskPackList");
        } else if (_cancel(taskId, mReadyAsyncTaskPackList)) {
            LogUtils.d(TAG, "cancel()" +" taskId: " + taskId + ", is cancel in mReadyAsyncTaskPackList");
        } else if (_cancel(taskId, mRunningAsyncTaskPackList)) {
            LogUtils.d(TAG, "cancel()" +" taskId: " + taskId + ", is cancel in mRunningAsyncTaskPackList");
        } else {
            LogUtils.d(TAG, "cancel()" +" taskId: " + taskId + ", task can't be found");
        }
    }

    public synchronized void cancelAll() {
        LogUtils.d(TAG, "cancelAll() entrance");
        LogUtils.d(TAG, "cancelAll() wait list");
        _cancelAll(mWaitAsyncTaskPackList);
        LogUtils.d(TAG, "cancelAll() ready list");
        _cancelAll(mReadyAsyncTaskPackList);
        LogUtils.d(TAG, "cancelAll() run list");
        // Running goes last, so any onDestroy fired by these cancellations finds ready already
        // empty and starts nothing new.
        _cancelAll(mRunningAsyncTaskPackList);
        LogUtils.d(TAG, "cancelAll() exit");
    }

    //runtime stamp from low to high
    private synchronized void addTaskPackAsync(List<AsyncTaskPack> asyncTaskPackList, AsyncTaskPack asyncTaskPack) {
        LogUtils.d(TAG, "addTaskPackAsync()" +" entrance, asyncTaskPackList: " + asyncTaskPackList + ", asyncTaskPack: " + asyncTaskPack);
        int i = 0;
        // Stops at the first strictly greater stamp, so equal stamps keep arrival order: inserting
        // 1500 into [1000, 1500, 2000] lands at index 2.
        for (i=0; i<asyncTaskPackList.size(); i++) {
            if (asyncTaskPackList.get(i).getRuntimeStamp() > asyncTaskPack.getRuntimeStamp()) {
                break;
            }
        }
        asyncTaskPackList.add(i, asyncTaskPack);
        LogUtils.d(TAG, "addTaskPackAsync()" +" exit, asyncTaskPackList: " + asyncTaskPackList);
    }

    /**
     * Walks the wait list from the end, so remove(i) leaves the unvisited lower indices valid. It
     * skips packs not yet due and moves each pack whose stamp is not above now. Each moved pack
     * goes into ready before the first pack with an equal or higher stamp, so packs moved in one
     * pass keep their wait order.
     */
    private synchronized void tryMoveTaskPackAsync(List<AsyncTaskPack> waitAsyncTaskPackList, List<AsyncTaskPack> readyAsyncTaskPackList) {
        final long now = System.currentTimeMillis();
        LogUtils.d(TAG, "tryMoveTaskPackAsync()" +" entrance, now: " + now + ", waitAsyncTaskPackList: " + waitAsyncTaskPackList +
                ", readyAsyncTaskPackList: " + readyAsyncTaskPackList);
        //runtime stamp from low to high in wait list, walked from the end
        int i = 0;
        int j = 0;
        for (i = waitAsyncTaskPackList.size()-1; i>=0; i--) {
            long waitRuntimeStamp = waitAsyncTaskPackList.get(i).getRuntimeStamp();
            // Wait is sorted ascending, so the packs not yet due are the tail, visited first and
            // skipped one by one.
            if (waitRuntimeStamp > now) {
                continue;
            }
            // Example: both wait packs [1000, 1200] due, ready empty: 1200 goes in at index 0,
            // then 1000 stops at 1200 and also goes in at index 0, giving [1000, 1200].
            for (j=0; j<readyAsyncTaskPackList.size(); j++) {
                long readyRuntimeStamp = readyAsyncTaskPackList.get(j).getRuntimeStamp();
                if (readyRuntimeStamp >= waitRuntimeStamp) {
                    break;
                }
            }
            readyAsyncTaskPackList.add(j, waitAsyncTaskPackList.remove(i));
        }
        LogUtils.d(TAG, "tryMoveTaskPackAsync()" +" exit, now: " + now + ", waitAsyncTaskPackList: " + waitAsyncTaskPackList +
                ", readyAsyncTaskPackList: " + readyAsyncTaskPackList);
    }

    private synchronized void tryExecuteTaskPackAsync(final List<AsyncTaskPack> readyAsyncTaskPackList, final List<AsyncTaskPack> runningAsyncTaskPackList) {
        // Starts at most one pack per call: the head of ready, which has the lowest stamp, moves
        // to running only while running is below the cap.
        if (runningAsyncTaskPackList.size() >= TASK_CONCURRENT_VOLUME) {
            LogUtils.d(TAG, "tryExecuteTaskPackAsync()" +" runningAsyncTaskPackList: " + runningAsyncTaskPackList.size() + " > " +
                    "TASK_CONCURRENT_VOLUME: " + TASK_CONCURRENT_VOLUME);
        } else if (readyAsyncTaskPackList.isEmpty()) {
            LogUtils.d(TAG, "tryExecuteTaskPackAsync()" +" readyAsyncTaskPackList is empty");
        } else {
            LogUtils.d(TAG, "tryExecuteTaskPackAsync()" + " entrance readyAsyncTaskPackList: " + readyAsyncTaskPackList +
            ", runningAsyncTaskPackList: " + runningAsyncTaskPackList);
            final AsyncTaskPack runningAsyncTaskPack = readyAsyncTaskPackList.remove(0);
            runningAsyncTaskPackList.add(runningAsyncTaskPack);
            // The callback is installed before the task is submitted, so it is in place before the
            // serial thread can run the task.
            runningAsyncTaskPack.getTask().setTaskLifeCallback(new TaskLifeCallback() {
                @Override
                public void onDestroy() {
                    LogUtils.d(TAG, "tryExecuteTaskPackAsync()" + " onDestroy() remove task from running, taskId: " +
                            runningAsyncTaskPack.getTask().getTaskId());
                    // Removing then restarting keeps ready draining without any new submission, as
                    // each finished task pulls in the next.
                    removeTaskPackAsync(runningAsyncTaskPackList, runningAsyncTaskPack);
                    LogUtils.d(TAG, "tryExecuteTaskPackAsync()" + " onDestroy() runningAsyncTaskPackList: " + runningAsyncTaskPackList);
                    //recursive
                    if (runningAsyncTaskPackList.size() < TASK_CONCURRENT_VOLUME && !readyAsyncTaskPackList.isEmpty()) {
                        LogUtils.d(TAG, "tryExecuteTaskPackAsync()" +" onDestroy() recursive");
                        tryExecuteTaskPackAsync(readyAsyncTaskPackList, runningAsyncTaskPackList);
                    }
                }
            });
            // No finish callback is passed; apart from cancelAll's clear, a pack leaves running
            // only through this onDestroy.
            mSerialTaskExecutor.executeAsync(runningAsyncTaskPack.getTask());
            LogUtils.d(TAG, "tryExecuteTaskPackAsync()" + " exit readyAsyncTaskPackList: " + readyAsyncTaskPackList +
            ", runningAsyncTaskPackList: " + runningAsyncTaskPackList);
        }
    }

    private synchronized void removeTaskPackAsync(List<AsyncTaskPack> asyncTaskPackList, AsyncTaskPack asyncTaskPack) {
        // AsyncTaskPack does not override equals, so this removes by identity; a pack already
        // gone, as after cancelAll cleared running, gives false and is only logged.
        boolean remove = asyncTaskPackList.remove(asyncTaskPack);
        LogUtils.d(TAG, "removeTaskPackAsync()" + " asyncTaskPackList: " + asyncTaskPackList + ", asyncTaskPack: " + asyncTaskPack +
            ", remove: " + remove);
    }

    private static class SingletonHolder {
        private static final Dispatcher INSTANCE = new Dispatcher();
    }
}
