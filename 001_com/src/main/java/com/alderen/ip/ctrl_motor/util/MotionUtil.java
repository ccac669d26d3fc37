/*
 * Plays named motions, each a list of frames that pair an optional LED setting with a set of motor
 * targets, and lets callers cancel them by motion id. initialize() fills a name-to-action map from
 * ActionManager. play() looks up the action, assigns a motion id and hands a frame loop to the
 * dispatcher, then blocks until the first motor op id is stored. The worker runs frames one at a
 * time, waiting on each MotorUtil callback, and keeps a stop flag and the current motor op id per
 * motion in two shared maps. cancel() and cancelAll() set the stop flag and keep cancelling the
 * recorded motor op until the worker removes the motion's entries.
 */
package com.alderen.ip.ctrl_motor.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.alderen.ip.ctrl.Dispatcher;
import com.alderen.ip.ctrl_motor.bean.ActionBean;
import com.alderen.ip.ctrl_motor.bean.FrameBean;
import com.alderen.ip.ctrl_motor.bean.LedBean;
import com.alderen.ip.ctrl_motor.bean.MotorBean;
import com.alderen.ip.ctrl_motor.common.ActionManager;
import com.alderen.ip.ctrl_motor.constants.CtrlMotorConstants;
import com.alderen.ip.ctrl_motor.constants.MotorConstants;
import com.alderen.ip.ctrl_motor.listener.MotionListener;
import com.alderen.ip.ctrl_motor.listener.MotorListener;
import com.alderen.ip.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MotionUtil {
    private final static String TAG = "ctrl_motor: MotionUtil";

    /**
     * Action definitions keyed by ActionBean name; a put under an existing name replaces the
     * earlier bean. play() reads it under the class lock.
     */
    private final static Map<String, ActionBean> sActionBeanMap = new HashMap<>();
    /**
     * Per-motion stop flag keyed by motion id. _play() sets it false before the worker starts and
     * _cancel() sets it true; the worker reads it after each frame to decide whether to go on.
     */
    private static SparseArray<AtomicBoolean> sTaskStopMap = new SparseArray<AtomicBoolean>();
    /**
     * Motor op id of the frame now running, keyed by motion id. Its keys are the motion ids that
     * cancelAll() walks, and an entry exists from the first frame until the worker finishes.
     */
    private static SparseArray<AtomicInteger> sTaskExecutingMap = new SparseArray<AtomicInteger>();
    /**
     * Guards both maps. It is not the class lock, which play() and cancel() hold while they wait
     * for the worker to store or remove ids.
     */
    private static final Object sTaskMapLock = new Object();

    private static Dispatcher getDispatcher() {
        return Dispatcher.get();
    }

    /**
     * Loads each action from ActionManager into the name map. With duplicate names, the last one
     * in list order wins. Unlike the accessors below, it does not take the class lock.
     */
    public static void initialize(Context context) {
        List<ActionBean> actionBeanList = loadAction(context);
        if (actionBeanList != null) {
            for (ActionBean actionBean : actionBeanList) {
                sActionBeanMap.put(actionBean.getName(), actionBean);
            }
        }
    }

    /**
     * Clears only the action map. Motions already running keep their captured frame list and their
     * stop and op entries.
     */
    public static void uninitialize() {
        sActionBeanMap.clear();
    }

    /**
     * Motion ids count up from 0 in steps of one: the first play() gets 0 and the third gets 2.
     */
    private static AtomicInteger sMotionIdGenerator = new AtomicInteger(0);

    private static int genMotionId() {
        return sMotionIdGenerator.getAndAdd(1);
    }

    /**
     * Creates the flag on first use and updates it in place afterwards. Both paths run under
     * sTaskMapLock, so they cannot interleave with removeMotionId().
     */
    private static void putMotionStopped(int motionId, boolean isStop) {
        LogUtils.d(TAG, "putMotionStopped() motionId: " + motionId + ", isStop: " + isStop);
        synchronized (sTaskMapLock) {
            AtomicBoolean isTaskStopped = sTaskStopMap.get(motionId);
            if (isTaskStopped == null) {
                sTaskStopMap.put(motionId, new AtomicBoolean(isStop));
            } else {
                isTaskStopped.set(isStop);
            }
        }
    }

    private static boolean getMotionStopped(int motionId) {
        boolean stopped;
        synchronized (sTaskMapLock) {
            stopped = sTaskStopMap.get(motionId).get();
        }
        LogUtils.d(TAG, "getMotionStopped() motionId: " + motionId + ", stopped: " + stopped);
        return stopped;
    }

    /**
     * Each new frame overwrites the previous value, so the map holds only the latest motor op of a
     * motion.
     */
    private static void putExecutingOpId(int motionId, int opId) {
        LogUtils.d(TAG, "putExecutingOpId() motionId: " + motionId + ", opId: " + opId);
        synchronized (sTaskMapLock) {
            AtomicInteger op = sTaskExecutingMap.get(motionId);
            if (op == null) {
                sTaskExecutingMap.put(motionId, new AtomicInteger(opId));
            } else {
                op.set(opId);
            }
        }
    }

    /**
     * The entry is looked up under sTaskMapLock and read after the lock is released. _cancel()
     * polls this method to see whether the worker has moved to another op or has finished.
     */
    private static int getExecutingOpId(int motionId) {
        AtomicInteger op;
        synchronized (sTaskMapLock) {
            op = sTaskExecutingMap.get(motionId);
        }
        // INVALID_OP_ID means no entry for this motion id.
        int opId = MotorConstants.INVALID_OP_ID;
        if (op != null) {
            opId = op.get();
        }
        LogUtils.d(TAG, "getExecutingOpId() motionId: " + motionId + ", opId: " + opId);
        return opId;
    }

    /**
     * Returns a copy of the motion ids (keys, not op ids) so _cancelAll() can loop without holding
     * sTaskMapLock. When nothing runs it returns null rather than an empty list, and _cancelAll()
     * treats null as success.
     */
    private static List<Integer> getExecutingOpIdKeyList() {
        List<Integer> taskExecutingIdKeyList = new ArrayList<>();
        synchronized (sTaskMapLock) {
            if (sTaskExecutingMap.size() == 0) return null;
            for (int index = 0; index < sTaskExecutingMap.size(); index++) {
                taskExecutingIdKeyList.add(sTaskExecutingMap.keyAt(index));
            }
        }
        LogUtils.d(TAG, "getExecutingOpIdKeyList() " + taskExecutingIdKeyList);
        return taskExecutingIdKeyList;
    }

    /**
     * Removes both entries in one locked step. Afterwards getExecutingOpId() returns INVALID_OP_ID
     * for this motion, and cancelAll() no longer lists it.
     */
    private static void removeMotionId(int motionId) {
        LogUtils.d(TAG, "removeMotionId() motionId: " + motionId);
        synchronized (sTaskMapLock) {
            sTaskStopMap.remove(motionId);
            sTaskExecutingMap.remove(motionId);
        }
    }

    /**
     * 播放动作。动作帧在异步任务中执行，整个过程会使用到锁。
     * 为了保证稳定性，不支持在onStart(),onComplete(),onError(),onCancel()调用改回调的接口。
     *
     * @param motionListener 回调任务不能耗时，否则会阻塞其他线程
     * @param opId           输出动作id
     * @return 执行结果
     * @throws IllegalArgumentException motionName为null
     */
    public static synchronized int play(final String motionName
            , final int repeatTime
            , final MotionListener motionListener
            , final int[] opId) {

        // opId must be a non-null array of length at least 1; its first slot receives the motion
        // id, or INVALID_OP_ID when the name is unknown.
        if (motionName == null)
            throw new IllegalArgumentException("motionName is null");

        // The lookup runs under the class lock that play() holds, so it cannot overlap the
        // synchronized putActionBean() or removeActionBean().
        ActionBean actionBean = _getActionBean(motionName);
        if (actionBean == null) {
            opId[0] = MotorConstants.INVALID_OP_ID;
            LogUtils.e(TAG, "play() motionName: " + motionName + " can't be found");
            if (motionListener != null) {
                // The error callback goes through the dispatcher rather than running inside this
                // synchronized call, and MOTION_ITEM_NOT_EXIST is also returned directly.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        motionListener.onError(CtrlMotorConstants.ERROR.MOTION_ITEM_NOT_EXIST);
                    }
                };
                getDispatcher().executeAsync(task);
            }
            return CtrlMotorConstants.ERROR.MOTION_ITEM_NOT_EXIST;
        }


        // isCancelAll is false here, so other running motions go on. Because _play() blocks until
        // the first frame's op id is stored, play() keeps the class lock until then; a cancel()
        // from another thread waits that long and then finds the op.
        _play(actionBean, repeatTime, motionListener, opId, false);
        return 0;
    }

    /**
     * Starts a motion on the dispatcher and blocks the calling thread until the worker releases
     * semaphorePutExecutingOpId. With isCancelAll true, it first cancels every motion and every
     * motor operation; their results show only in the log.
     */
    private static void _play(final ActionBean actionBean
            , final int repeatTime
            , final MotionListener motionListener
            , final int[] playMotionId
            , final boolean isCancelAll) {

        LogUtils.d(TAG, "_play() , actionName: " + actionBean.getName()
                + ", repeatTime: " + repeatTime
                + ", isCancelAll: " + isCancelAll);
        // Both cancels write the same isSuc slot, so the motor result overwrites the motion
        // result.
        if (isCancelAll) {
            boolean[] isSuc = new boolean[1];
            _cancelAll(isSuc);
            LogUtils.d(TAG, "_play() actionName: " + actionBean.getName() + ", MotionUtil _cancelAll() isSuc: " + isSuc[0]);
            MotorUtil.cancelAllOperation(isSuc);
            LogUtils.d(TAG, "_play() actionName: " + actionBean.getName() + ", MotorUtil _cancelAllOperation() isSuc: " + isSuc[0]);
        }

        // The stop flag is created before the worker starts, so the worker's first
        // getMotionStopped() after a frame finds an entry. The id reaches the caller through
        // playMotionId[0].
        final int motionId = genMotionId();
        putMotionStopped(motionId, false);
        playMotionId[0] = motionId;

        // A repeat count of 0 or below means loop until stopped or an error occurs. For example,
        // -1 gives Integer.MAX_VALUE rounds, while 3 plays the frame list three times.
        final int realRepeatTime = (repeatTime > 0) ? repeatTime : Integer.MAX_VALUE;
        final List<FrameBean> frameList = actionBean.getFrameList();

        // The caller waits on this until the worker has started the first frame and recorded its
        // motor op id, or has found no frame. That way, a cancel() issued right after play()
        // returns can find an op to cancel.
        final Semaphore semaphorePutExecutingOpId = new Semaphore(0);

        Runnable task = new Runnable() {
            @Override
            public void run() {

                // The array and atomics let the anonymous MotorListener pass results back to this
                // loop. isStopped mirrors the shared stop flag, isCancel records a motor-side
                // cancel, and atomicErrorCode holds the code that ends the loop.
                final boolean[] isStopped = new boolean[]{false};
                LogUtils.i(TAG, "_play() onStart() motionListener is null: " + (motionListener == null) + ", motionId: " + motionId);
                if (motionListener != null)
                    motionListener.onStart();

                final AtomicInteger atomicErrorCode = new AtomicInteger(0);
                final AtomicBoolean isCancel = new AtomicBoolean(false);

                // Each outer round replays the whole frame list. An empty list skips both loops,
                // so the motion ends at once with onComplete.
                for (int rTime = 0; rTime < realRepeatTime && !frameList.isEmpty() && !isStopped[0] && atomicErrorCode.get() == 0; rTime++) {
                    long last = 0;
                    long start = System.currentTimeMillis();
                    // Besides stop and error, a cancel reported by the motor callback also ends
                    // this frame loop.
                    for (int i = 0; i < frameList.size() && !isStopped[0] && atomicErrorCode.get() == 0 && !isCancel.get(); i++) {

                        long cur = System.currentTimeMillis();
                        // consume is the time since this round began, and consume - last is the
                        // gap since the previous frame; both are only logged.
                        long consume = cur - start;
                        LogUtils.d(TAG, "_play() for i: " + i + ", motionId: " + motionId + ", consume: " + consume + ", " + (consume - last));
                        last = consume;

                        final FrameBean frameBean = frameList.get(i);
                        //灯光
                        _playLed(frameBean.getLedBean());
                        final List<MotorBean> motorBeans = frameBean.getMotorBeanList();
                        final int size = motorBeans.size();
                        final int[] motorsId = new int[size];
                        final int[] motorsDegree = new int[size];
                        // The frame's duration goes to MotorUtil together with the motor beans,
                        // which carry each motor's id and target degree.
                        final int runTimeMilli = frameBean.getTime();
                        final int[] taskId = new int[1];
                        for (int j = 0; j < size; j++) {
                            MotorBean motorBean = motorBeans.get(j);
                            motorsId[j] = motorBean.getId();
                            motorsDegree[j] = motorBean.getDeg();
                        }
                        final int index = i;
                        // Exactly one of onComplete, onError or onCancel releases this per-frame
                        // semaphore, so frames run strictly one after another.
                        final Semaphore semaphore = new Semaphore(0);
                        MotorUtil.setMotors(motorBeans
                                , runTimeMilli
                                , new MotorListener() {
                                    @Override
                                    public void onStart() {
                                        LogUtils.d(TAG, "_play() itemName: " + actionBean.getName() + ", motionId: " + motionId + ", onStart() index: " + index);
                                    }

                                    @Override
                                    public void onComplete() {
                                        LogUtils.d(TAG, "_play() itemName: " + actionBean.getName() + ", motionId: " + motionId + ", onComplete() index: " + index);
                                        if (isStopped[0]) {
                                            isCancel.set(true);
                                        }
                                        semaphore.release();
                                    }

                                    @Override
                                    public void onError(int errorCode) {
                                        LogUtils.d(TAG, "_play() itemName: " + actionBean.getName() + ", motionId: " + motionId + ", onError() index: " + index + ", errorCode: " + errorCode);
                                        // The loops test for a nonzero code, so only a nonzero
                                        // code ends them. The code is reported through
                                        // motionListener.onError() after cleanup.
                                        atomicErrorCode.set(errorCode);
                                        semaphore.release();
                                    }

                                    @Override
                                    public void onCancel() {
                                        LogUtils.d(TAG, "_play() itemName: " + actionBean.getName() + ", motionId: " + motionId + ", onCancel() index: " + index);
                                        isCancel.set(true);
                                        semaphore.release();
                                    }
                                }, taskId);

                        // setMotors() fills taskId[0]; storing it lets _cancel() cancel the
                        // current frame's motor op. Every frame releases a permit, but _play()
                        // waits for only the first.
                        putExecutingOpId(motionId, taskId[0]);
                        semaphorePutExecutingOpId.release();

                        try {
                            // An interrupt is only printed, and the loop then reads the stop flag
                            // as though the frame had ended.
                            semaphore.acquire();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The shared flag is read only between frames, so a cancel takes effect
                        // once the current motor op reports back.
                        isStopped[0] = getMotionStopped(motionId);
                    }
                }

                // play() waits for one permit; an action without frames never reached the release
                // in the loop above.
                semaphorePutExecutingOpId.release();
                // A stop set by _cancel() turns the outcome into a cancel even when the last frame
                // completed normally.
                if (isStopped[0]) {
                    isCancel.set(true);
                }

                // Removing the ids before the callbacks makes getExecutingOpId() return
                // INVALID_OP_ID, which is the only exit of the loop in _cancel().
                removeMotionId(motionId);

                // Only one end callback runs, chosen in this order: error first, then cancel, then
                // complete.
                if (atomicErrorCode.get() != 0) {
                    LogUtils.i(TAG, "_play() onError()  motionId: " + motionId + " motionListener is null: " + (motionListener == null) + ", errorCode: " + atomicErrorCode.get());
                    if (motionListener != null) {
                        motionListener.onError(atomicErrorCode.get());
                    }
                } else if (isCancel.get()) {
                    LogUtils.i(TAG, "_play() onCancel()  motionId: " + motionId + " motionListener is null: " + (motionListener == null));
                    if (motionListener != null) {
                        motionListener.onCancel();
                    }
                } else {
                    LogUtils.i(TAG, "_play() onComplete()  motionId: " + motionId + " motionListener is null: " + (motionListener == null));
                    if (motionListener != null) {
                        motionListener.onComplete();
                    }
                }
            }
        };
        // After handing off the task, this thread blocks until the first permit, that is, until
        // the first frame's op id is stored or the worker has found no frame.
        getDispatcher().executeAsync(task);

        try {
            // An interrupt here lets _play() return before the op id is stored.
            semaphorePutExecutingOpId.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * A frame without LED data leaves the LEDs as they were. Otherwise the three values go through
     * LedUtil to its adapter.
     */
    private static void _playLed(LedBean ledBean) {
        if (ledBean == null) {
            LogUtils.i(TAG, "_playLed() ledBean is null");
            return;
        }
        final int ledId = ledBean.getLedId();
        final int ledColor = ledBean.getLedColor();
        final int ledFrequency = ledBean.getLedFrequency();
        LogUtils.d(TAG, "_playLed() ledId: " + ledId
                + ", ledColor: " + ledColor + ", ledFrequency: " + ledFrequency);
        LedUtil.setLed(ledId, ledColor, ledFrequency);
    }

    /**
     * 整个过程会使用到锁。
     * 因此，为了保持稳定性，不支持在onStart(),onComplete(),onError(),onCancel()响应调用改回调的接口
     */
    public static synchronized int cancel(final int opId, final boolean[] isSuc) {
        // opId here is the motion id that play() returned. The call runs under the class lock, so
        // it waits for any play() still blocked in _play() and cannot overlap cancelAll(). It
        // always returns 0; the outcome is in isSuc[0].
        _cancel(opId, isSuc);
        return 0;
    }

    /**
     * 整个过程会使用到锁。
     * 因此，为了保持稳定性，不支持在onStart(),onComplete(),onError(),onCancel()响应调用改回调的接口
     */
    public static synchronized int cancelAll(boolean[] isSuc) {
        // isSuc[0] ends true only if every motion listed when the call started was cancelled or
        // had already ended.
        _cancelAll(isSuc);
        return 0;
    }

    private static ActionBean _getActionBean(String name) {
        return sActionBeanMap.get(name);
    }

    /**
     * Calls _cancel() for each listed motion id and ANDs the results. Once one result is false,
     * later results no longer change the outcome, but those motions are still cancelled.
     */
    private static void _cancelAll(boolean[] isSuc) {
        LogUtils.d(TAG, "_cancelAll()");
        List<Integer> executingOpIdKeyList = getExecutingOpIdKeyList();
        if (executingOpIdKeyList == null) {
            isSuc[0] = true;
            LogUtils.d(TAG, "_cancelAll() all tasks have been cancelled already");
            return;
        }

        boolean isCancelledSuc = true;
        boolean[] _isSuc = new boolean[1];
        for (int executingOpId : executingOpIdKeyList) {
            // The keys are motion ids; a key equal to INVALID_OP_ID is treated as already ended.
            if (executingOpId != MotorConstants.INVALID_OP_ID) {
                _cancel(executingOpId, _isSuc);
            } else {
                _isSuc[0] = true;
                LogUtils.d(TAG, "_cancelAll() opId: " + executingOpId + " has been cancelled already");
            }
            LogUtils.d(TAG, "_cancelAll() opId: " + executingOpId + ", isSuc: " + _isSuc[0]);
            if (isCancelledSuc)
                isCancelledSuc = _isSuc[0];
        }
        isSuc[0] = isCancelledSuc;
        LogUtils.d(TAG, "_cancelAll() isSuc: " + isSuc[0]);
    }

    /**
     * motionId is the id play() wrote to opId[0], not a motor op id. A value of INVALID_OP_ID from
     * the lookup means the motion already ended or never started.
     */
    private static void _cancel(int motionId, boolean[] isSuc) {
        LogUtils.d(TAG, "_cancel() motionId: " + motionId);
        int opId = getExecutingOpId(motionId);
        // No entry means the worker already removed this motion, or the id was never issued; both
        // count as success.
        if (opId == MotorConstants.INVALID_OP_ID) {
            isSuc[0] = true;
            LogUtils.i(TAG, "_cancel() motion is stopped already");
            return;
        }
        //设置Motion中断标志
        putMotionStopped(motionId, true);
        //中断Motion对应的Motor opId
        opId = getExecutingOpId(motionId);
        // Loops until the worker removes the motion. Each pass cancels the op the worker last
        // stored, which is a later frame's op if the worker moved on before it saw the stop flag.
        // isSuc keeps the result of the last cancelOperation() call.
        while (opId != MotorConstants.INVALID_OP_ID) {
            MotorUtil.cancelOperation(opId, isSuc);
            LogUtils.d(TAG, "_cancel() opId: " + opId + ", isSuc: " + isSuc[0]);
            opId = getExecutingOpId(motionId);
            LogUtils.d(TAG, "_cancel() opId: " + opId);
        }
    }

    /**
     * Reads the action list from the ActionManager singleton. If the list is null, initialize()
     * leaves the map unchanged.
     */
    private static List<ActionBean> loadAction(Context context) {
        return ActionManager.get().inputActionList();
    }


    /**
     * These accessors take the same class lock as play() and cancel(), so they wait while a play()
     * is blocked in _play().
     */
    public static synchronized ActionBean getActionBean(@NonNull String name) {
        return sActionBeanMap.get(name);
    }

    /**
     * Returns the bean previously stored under that name, or null. A null actionBean throws a
     * NullPointerException at getName().
     */
    public static synchronized ActionBean putActionBean(ActionBean actionBean) {
        return sActionBeanMap.put(actionBean.getName(), actionBean);
    }

    /**
     * Returns the removed bean, or null if the name was absent; motions already started with it
     * keep running.
     */
    public static synchronized ActionBean removeActionBean(String name) {
        return sActionBeanMap.remove(name);
    }

    /**
     * Has the same effect as uninitialize(), but runs under the class lock.
     */
    public static synchronized void clearActionBeans() {
        sActionBeanMap.clear();
    }
}
