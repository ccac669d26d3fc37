/*
 * Drives a set of motors through keyframed actions parsed from the action.txt asset, and lets
 * callers cancel a running motion. initialize loads the list of ActionBean frames, and must run
 * before play, because lookups in an unloaded list find nothing. play picks the frames for an item
 * id and hands back a motion id through opId[0]. If the previous movement still has enough time
 * left, play cancels it and moves the motors to the new first frame over TRANSITION_TIME. A worker
 * thread then sends each frame to MotorUtil.setMotors and waits for that frame's callback before
 * sending the next. The worker, the motor callbacks and cancel share three maps keyed by motion
 * id: the stop flag, the executing operation id and the transition operation id.
 */
package com.alderen.ip.ctrl_motor.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.alderen.ip.ctrl_motor.bean.ActionBean;
import com.alderen.ip.ctrl_motor.bean.FrameBean;
import com.alderen.ip.ctrl_motor.bean.MotorBean;
import com.alderen.ip.ctrl_motor.listener.MotionListener;
import com.alderen.ip.ctrl_motor.listener.OpListener;
import com.alderen.ip.ctrl_motor.utils.GsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All state is static, so there is one motion player per process, and play and cancel take turns
 * on the class lock.
 */
public class MotionUtil {
    private static final String TAG = "MotionUtil";

    /**
     * Item ids accepted by play. MOTION_NONE marks that no movement is recorded, and it matches no
     * action.
     */
    private static final int MOTION_NONE = -1;
    private static final int MOTION_RESET = 0;
    private static final int MOTION_MOVE_FORWARDS = 1;
    private static final int MOTION_MOVE_BACKWARDS = 2;
    private static final int MOTION_TURN_LEFT = 3;
    private static final int MOTION_TURN_RIGHT = 4;
    private static final int MOTION_NOD_THREE = 5;
    private static final int MOTION_DOWN_HEAD_UP_HAND = 6;
    /**
     * FIRST and LAST bound the range checked in _play, 0 to 6, so a new item after
     * DOWN_HEAD_UP_HAND needs LAST moved with it.
     */
    private static final int MOTION_FIRST = MOTION_RESET;
    private static final int MOTION_LAST = MOTION_DOWN_HEAD_UP_HAND;

    /**
     * In milliseconds, this is both the length of the move into a new action's first pose and the
     * least time the previous movement must have left for that move to happen.
     */
    private static final int TRANSITION_TIME = 400;

    /**
     * Set by initialize, and null before it and after uninitialize, in which case every name
     * lookup returns null.
     */
    private static List<ActionBean> sActionBeanList;

    public static void initialize(Context context) {
        sActionBeanList = loadAction(context);
    }

    public static void uninitialize() {
        sActionBeanList = null;
    }

    private static AtomicInteger sMotionIdGenerator = new AtomicInteger(0);

    /**
     * getAndAdd returns the old value, so ids start at 0 and rise by one for each play that passes
     * the range check.
     */
    private static int genMotionId() {
        return sMotionIdGenerator.getAndAdd(1);
    }

    /**
     * Per motion id, the flag that cancel sets so the worker stops once the frame in flight ends.
     * An entry lives from play until the worker finishes.
     */
    private static SparseArray<AtomicBoolean> sTaskStopMap = new SparseArray<>();

    /**
     * Guards the three maps. It is not the class lock, which play and cancel hold while they wait
     * for the worker or the motor callbacks to update them.
     */
    private static final Object sTaskMapLock = new Object();

    /**
     * Updates the existing flag object in place, and creates one only on first use for the id.
     */
    private static void putMotionStopped(int motionId, boolean isStop) {
        synchronized (sTaskMapLock) {
            AtomicBoolean isStopAtomicBoolean = sTaskStopMap.get(motionId);
            if (isStopAtomicBoolean == null) {
                sTaskStopMap.put(motionId, new AtomicBoolean(isStop));
            } else {
                isStopAtomicBoolean.set(isStop);
            }
        }
    }

    /**
     * Expects putMotionStopped to have run for this id first, which play does before it starts the
     * worker.
     */
    private static boolean getMotionStopped(int motionId) {
        synchronized (sTaskMapLock) {
            return sTaskStopMap.get(motionId).get();
        }
    }

    /**
     * Per motion id, the MotorUtil operation id of the frame being played. getExecutingOpId
     * returns -1 when no frame is registered yet or the worker has finished.
     */
    private static SparseArray<AtomicInteger> sTaskExecutingMap = new SparseArray<>();

    private static void putExecutingOpId(int motionId, int opId) {
        synchronized (sTaskMapLock) {
            AtomicInteger opIdAtomicInteger = sTaskExecutingMap.get(motionId);
            if (opIdAtomicInteger == null) {
                sTaskExecutingMap.put(motionId, new AtomicInteger(opId));
            } else {
                opIdAtomicInteger.set(opId);
            }
        }
    }

    /**
     * Only the map lookup is locked. The atomic value is read after the lock is released.
     */
    private static int getExecutingOpId(int motionId) {
        int opId = -1;
        AtomicInteger opIdAtomicInteger;
        synchronized (sTaskMapLock) {
            opIdAtomicInteger = sTaskExecutingMap.get(motionId);
        }
        if (opIdAtomicInteger != null) {
            opId = opIdAtomicInteger.get();
        }
        return opId;
    }

    /**
     * Called when the worker ends, and this is what lets the polling loop in _cancel exit. The
     * transition map is cleared separately, by the transition callbacks.
     */
    private static void removeMotionId(int motionId) {
        synchronized (sTaskMapLock) {
            sTaskStopMap.remove(motionId);
            sTaskExecutingMap.remove(motionId);
        }
    }

    /**
     * Per motion id, the operation id of the transition move while it runs. Its onStart sets the
     * entry, and whichever end callback fires clears it.
     */
    private static SparseArray<Integer> sTaskTransitionMap = new SparseArray<>();

    private static void putTransitionOpId(int motionId, int opId) {
        synchronized (sTaskMapLock) {
            sTaskTransitionMap.put(motionId, opId);
        }
    }

    private static int getTransitionOpId(int motionId) {
        int opId = -1;
        Integer opIdInteger;
        synchronized (sTaskMapLock) {
            opIdInteger = sTaskTransitionMap.get(motionId);
        }
        if (opIdInteger != null) {
            opId = opIdInteger;
        }
        return opId;
    }

    private static void removeTransitionOpId(int motionId) {
        synchronized (sTaskMapLock) {
            sTaskTransitionMap.remove(motionId);
        }
    }

    /**
     * Returns once the worker thread has started, not when the motion ends. opId[0] receives the
     * motion id to pass to cancel, and an out-of-range item leaves it unwritten.
     */
    public static synchronized void play(final int itemId, final MotionListener motionListener, final int[] opId) {
        _play(itemId, motionListener, opId);
    }

    /**
     * opId must be the motion id that play wrote. Because it holds the class lock, this can block
     * any play until that motion's worker has finished.
     */
    public static synchronized void cancel(int opId, boolean[] isSuc) {
        _cancel(opId, isSuc);
    }

    /**
     * Reads the whole asset with one read sized by available() and parses it as a JSON array of
     * ActionBean. Any IOException is turned into an IllegalStateException.
     */
    private static List<ActionBean> loadAction(Context context) {
        AssetManager am = context.getAssets();
        try {
            InputStream inputStream = am.open("action.txt");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, "UTF-8");
            return GsonUtil.fromJson(json, new TypeToken<List<ActionBean>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("can't find action.txt under asset");
        }
    }

    /**
     * Linear search by exact name, where the first match wins. Returns null when the list isn't
     * loaded or holds no such name.
     */
    private static ActionBean _getActionBean(String name) {
        if (sActionBeanList != null) {
            for (ActionBean actionBean : sActionBeanList) {
                if (actionBean.getName().equals(name)) {
                    return actionBean;
                }
            }
        }
        return null;
    }

    /**
     * Sums the frames' run times: for example, frames of 300, 500 and 200 ms give 1000. This total
     * is the expected duration that the transition check compares against.
     */
    private static long _getTotalTimestamp(ActionBean actionBean) {
        if (actionBean == null) return 0;

        long totalTimestamp = 0;
        List<FrameBean> frameList = actionBean.getFrameList();
        for (FrameBean frameBean : frameList) {
            totalTimestamp += frameBean.getRunTime();
        }

        return totalTimestamp;
    }

    /**
     * Remembers the latest movement so the next play can decide whether to interrupt it and move
     * into the new pose.
     */
    private static LastMotion sLastAction = new LastMotion();

    private static class LastMotion {
        private int lastItem = MOTION_NONE;
        private int lastMotionId;
        private long completeTimestamp;


        /**
         * Only the four movement items are recorded, and other items leave the previous record
         * alone. Example: a 3000 ms walk started at now 10000 gives completeTimestamp 13000.
         */
        public void updateItem(int item, int motionId, long totalRunTime) {
            if (item == MOTION_MOVE_FORWARDS
                    || item == MOTION_MOVE_BACKWARDS
                    || item == MOTION_TURN_LEFT
                    || item == MOTION_TURN_RIGHT) {
                this.lastItem = item;
                this.lastMotionId = motionId;
                this.completeTimestamp = System.currentTimeMillis() + totalRunTime;
            }
        }

        /**
         * Runs whenever any motion's worker ends, so it also clears a record that another motion
         * made.
         */
        public void stopItem() {
            lastItem = MOTION_NONE;
        }

        /**
         * Returns 0 when nothing is recorded, otherwise completeTimestamp minus now. Example: now
         * 10500 with completeTimestamp 11200 gives 700.
         */
        public long remainTimestamp() {
            return lastItem == MOTION_NONE ? 0 : completeTimestamp - System.currentTimeMillis();
        }
    }

    /**
     * Maps an item id to its asset action by name. For the two gestures the frames are tripled, so
     * a 4-frame clip becomes 12 frames and its total time triples with it.
     */
    private static ActionBean _getActionBean(int itemId) {


        if (itemId == MOTION_RESET) {
            return _getActionBean("reset");
        } else if (itemId == MOTION_MOVE_FORWARDS) {
            return _getActionBean("zou4");
        } else if (itemId == MOTION_MOVE_BACKWARDS) {
            return _getActionBean("houtui1");
        } else if (itemId == MOTION_TURN_LEFT) {
            return _getActionBean("zuozhuan");
        } else if (itemId == MOTION_TURN_RIGHT) {
            return _getActionBean("youzhuan");
        } else if (itemId == MOTION_NOD_THREE) {
            ActionBean actionBean = _getActionBean("diantou");
            List<FrameBean> frameList = actionBean.getFrameList();
            List<FrameBean> frameLists = new ArrayList<>();
            // Plays the clip three times in a row by repeating the same frame objects, in a new
            // bean so the cached action keeps its own frames.
            for (int i = 0; i < 3; ++i) {
                frameLists.addAll(frameList);
            }
            actionBean = new ActionBean();
            actionBean.setFrameList(frameLists);
            return actionBean;
        } else if (itemId == MOTION_DOWN_HEAD_UP_HAND) {
            ActionBean actionBean = _getActionBean("down_head_up_hand");
            List<FrameBean> frameList = actionBean.getFrameList();
            List<FrameBean> frameLists = new ArrayList<>();
            // Same tripling as for MOTION_NOD_THREE, again in a new bean.
            for (int i = 0; i < 3; ++i) {
                frameLists.addAll(frameList);
            }
            actionBean = new ActionBean();
            actionBean.setFrameList(frameLists);
            return actionBean;
        } else {
            // Also covers MOTION_NONE, so a play with no recorded movement skips the transition.
            return null;
        }
    }

    private static void _cancel(final int motionId, final boolean[] isSuc) {
        Log.d(TAG, "_cancel() motionId: " + motionId);

        // There is nothing to cancel: either no frame is registered yet, or the worker has already
        // removed the motion.
        int opId = getExecutingOpId(motionId);
        if (opId == -1) {
            isSuc[0] = false;
            Log.i(TAG, "_cancel() motion is stopped");
            return;
        }

        // Set before any cancelling, so the worker stops after the cancelled frame instead of
        // sending the next one.
        putMotionStopped(motionId, true);

        int transitionOpId = getTransitionOpId(motionId);
        boolean[] isTransitionSuc = new boolean[1];
        // A transition move is still running, so cancel it first. If that fails, this returns
        // false, and the stop flag stays set.
        if (transitionOpId != -1) {
            MotorUtil.cancelOperation(transitionOpId, isTransitionSuc);
            Log.i(TAG, "_cancel() cancel transition suc: " + isTransitionSuc[0]);
            if (!isTransitionSuc[0]) {
                isSuc[0] = false;
                return;
            }
        }

        // Re-read on each pass, because a cancelled frame releases the worker, which may register
        // one more frame before it sees the stop flag. The loop ends only when the worker removes
        // the motion, and isSuc keeps the last cancelOperation result.
        opId = getExecutingOpId(motionId);
        while (opId != -1) {
            MotorUtil.cancelOperation(opId, isSuc);
            Log.d(TAG, "_cancel() opId: " + opId + ", isSuc: " + isSuc[0]);

            opId = getExecutingOpId(motionId);
            Log.d(TAG, "_cancel() opId: " + opId);
        }
    }

    private static void _play(final int itemId, final MotionListener motionListener, int[] opId) {
        // An out-of-range item reports -1 only when a listener exists, and no motion id is
        // allocated.
        if (itemId < MOTION_FIRST || itemId > MOTION_LAST) {
            if (motionListener != null) {
                Log.e(TAG, "_play() motionId is invalid");
                motionListener.onError(-1);
            }
            return;
        }

        // The id is written out and its stop flag created before the action lookup, so opId[0] is
        // set even when the lookup then fails.
        final int motionId = genMotionId();
        putMotionStopped(motionId, false);
        opId[0] = motionId;

        final ActionBean curActionBean = _getActionBean(itemId);
        // The action is missing, so this returns without calling the listener.
        if (curActionBean == null) {
            Log.e(TAG, "_play() curActionBean is null");
            return;
        }
        // Logs the start degrees of the first frame's first seven motors, so that frame must hold
        // at least seven motors.
        Log.e("afunx", "1: " + curActionBean.getFrameList().get(0).getMotorBeen()[0].getDegree());
        Log.e("afunx", "2: " + curActionBean.getFrameList().get(0).getMotorBeen()[1].getDegree());
        Log.e("afunx", "3: " + curActionBean.getFrameList().get(0).getMotorBeen()[2].getDegree());
        Log.e("afunx", "4: " + curActionBean.getFrameList().get(0).getMotorBeen()[3].getDegree());
        Log.e("afunx", "5: " + curActionBean.getFrameList().get(0).getMotorBeen()[4].getDegree());
        Log.e("afunx", "6: " + curActionBean.getFrameList().get(0).getMotorBeen()[5].getDegree());
        Log.e("afunx", "7: " + curActionBean.getFrameList().get(0).getMotorBeen()[6].getDegree());

        // Starts with no permits. The worker waits on it, and it is released either right away
        // when there is no last action or too little of it is left, or by whichever transition
        // callback ends the transition.
        final Semaphore transitionSemaphore = new Semaphore(0);
        // The previous movement's action, or null when the record holds MOTION_NONE.
        ActionBean lastActionBean = _getActionBean(sLastAction.lastItem);
        if (lastActionBean != null) {
            long remainTime = sLastAction.remainTimestamp();
            // Example: a walk due to end at 13000, with now at 12000, leaves 1000 > 400, so it is
            // cancelled and a transition runs. At now 12800 only 200 is left, and the new action
            // starts without cancelling the old one.
            if (remainTime > TRANSITION_TIME) {
                // lastActionBean run cancel()
                boolean[] isSuc = new boolean[1];
                // Runs under the class lock that play holds, and waits until the previous motion's
                // worker has ended.
                _cancel(sLastAction.lastMotionId, isSuc);
                if (!isSuc[0]) {
                    // can't cancel last action
                    Log.e(TAG, "_play() cancel last action fail");
                    if (motionListener != null) {
                        motionListener.onError(-1);
                    }
                    return;
                } else {
                    // run a transition before the current action
                    final List<FrameBean> frameList = curActionBean.getFrameList();
                    FrameBean firstFrameBean = frameList.get(0);
                    MotorBean[] firstMotorBeans = firstFrameBean.getMotorBeen();
                    // One target per motor of the new first frame, so the new action begins from
                    // its own start pose.
                    int size = firstMotorBeans.length;

                    int[] motorsId = new int[size];
                    int[] motorsDegree = new int[size];
                    for (int j = 0; j < size; ++j) {
                        motorsId[j] = firstMotorBeans[j].getId();
                        motorsDegree[j] = firstMotorBeans[j].getDegree();
                    }

                    final int[] taskId = new int[1];
                    OpListener opListener = new OpListener() {
                        @Override
                        public void onStart() {
                            Log.d(TAG, "_play() transition onStart()");
                            // Registers the transition operation so _cancel can cancel it, using
                            // taskId[0], the out value that was handed to setMotors.
                            putTransitionOpId(motionId, taskId[0]);
                        }

                        @Override
                        public void onComplete() {
                            Log.d(TAG, "_play() transition onComplete()");
                            removeTransitionOpId(motionId);

                            // Every end callback clears the entry and releases the worker.
                            // Complete, cancel and error all lead on to playing the frames.
                            transitionSemaphore.release();
                        }

                        @Override
                        public void onCancel(boolean beforeStarted) {
                            Log.d(TAG, "_play() transition onCancel() beforeStarted: " + beforeStarted);
                            removeTransitionOpId(motionId);

                            transitionSemaphore.release();
                        }

                        @Override
                        public void onError(int errorCode) {
                            Log.d(TAG, "_play() transition onError() errorCode: " + errorCode);
                            removeTransitionOpId(motionId);

                            transitionSemaphore.release();
                        }
                    };
                    // The result of this move reaches the worker only through transitionSemaphore.
                    MotorUtil.setMotors(motorsId, motorsDegree, TRANSITION_TIME, 0, taskId, opListener);
                }
            } else {
                // too little time left for a transition
                transitionSemaphore.release();
            }
        } else {
            // no need to transition to curActionBean first frame
            transitionSemaphore.release();
        }

        final List<FrameBean> frameList = curActionBean.getFrameList();
        // The worker thread does all the waiting, so play returns without blocking on the motors.
        new Thread() {
            @Override
            public void run() {
                Log.i(TAG, "_play() waiting transition stopped...");
                try {
                    // Blocks until the transition has ended or was skipped. If interrupted, it
                    // carries on anyway.
                    transitionSemaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                boolean isStopped = false;
                // Recorded after the transition, so completeTimestamp counts from when the first
                // frame is sent.
                sLastAction.updateItem(itemId, motionId, _getTotalTimestamp(curActionBean));

                Log.i(TAG, "_play() onStart() motionListener is null: " + (motionListener == null));
                if (motionListener != null) {
                    motionListener.onStart();
                }

                final AtomicInteger atomicErrorCode = new AtomicInteger(0);
                final AtomicBoolean isCancel = new AtomicBoolean(false);
                // Ends after the last frame, on the stop flag set by _cancel, on an error
                // callback, or on a cancel callback.
                for (int i = 0; i < frameList.size() && !isStopped && atomicErrorCode.get() == 0 && !isCancel.get(); ++i) {
                    Log.d(TAG, "_play() for i: " + i);

                    final FrameBean frameBean = frameList.get(i);
                    MotorBean[] motorBeans = frameBean.getMotorBeen();
                    int size = motorBeans.length;

                    int[] motorsId = new int[size];
                    int[] motorsDegree = new int[size];
                    long runTimeMilli = frameBean.getRunTime();
                    long delayMilli = 0;
                    final int[] taskId = new int[1];
                    for (int j = 0; j < size; ++j) {
                        MotorBean motorBean = motorBeans[j];
                        motorsId[j] = motorBean.getId();
                        motorsDegree[j] = motorBean.getDegree();
                    }

                    final int index = i;
                    final Semaphore semaphore = new Semaphore(0);
                    // Each frame is sent with no delay, and the worker waits for that frame's end
                    // callback before the next, so frames run strictly one after another.
                    MotorUtil.setMotors(motorsId, motorsDegree, runTimeMilli, delayMilli, taskId, new OpListener() {
                        @Override
                        public void onStart() {
                            Log.d(TAG, "_play() itemId: " + itemId + " onStart() index: " + index);
                        }

                        @Override
                        public void onComplete() {
                            Log.d(TAG, "_play() itemId: " + itemId + " onComplete() index: " + index);
                            semaphore.release();
                        }

                        @Override
                        public void onCancel(boolean beforeStarted) {
                            Log.d(TAG, "_play() itemId: " + itemId + " onCancel() index: " + index + ", beforeStarted: " + beforeStarted);
                            isCancel.set(true);
                            semaphore.release();
                        }

                        @Override
                        public void onError(int errorCode) {
                            Log.d(TAG, "_play() itemId: " + itemId + " onError() index: " + index + ", errorCode: " + errorCode);
                            atomicErrorCode.set(errorCode);
                            semaphore.release();
                        }
                    });
                    // Registered after setMotors returns, so _cancel targets this frame. Until the
                    // first registration, getExecutingOpId returns -1.
                    putExecutingOpId(motionId, taskId[0]);

                    try {
                        semaphore.acquire();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Checked only after the frame ends, so a cancel takes effect at the end of
                    // the frame in flight at the earliest.
                    isStopped = getMotionStopped(motionId);
                }
                // Removing the motion ends the polling loop in _cancel, and clearing the record
                // makes the next play skip the transition.
                removeMotionId(motionId);
                sLastAction.stopItem();

                // Reports a single outcome: an error wins over a cancel, and otherwise the motion
                // counts as complete.
                if (atomicErrorCode.get() != 0) {
                    Log.i(TAG, "_play() onError() motionListener is null: " + (motionListener == null) + ", errorCode: " + atomicErrorCode.get());
                    if (motionListener != null) {
                        motionListener.onError(atomicErrorCode.get());
                    }
                } else if (isCancel.get()) {
                    Log.i(TAG, "_play() onCancel() motionListener is null: " + (motionListener == null));
                    if (motionListener != null) {
                        motionListener.onCancel();
                    }
                } else {
                    Log.i(TAG, "_play() onComplete() motionListener is null: " + (motionListener == null));
                    if (motionListener != null) {
                        motionListener.onComplete();
                    }
                }
            }
        }.start();
    }
}
