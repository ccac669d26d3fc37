/*
 * Tests MotorApi, and the Dispatcher beneath it, against the robot mock. It covers moving motors
 * and reading their degrees back, clamping to per-motor limits and changing those limits, ignoring
 * empty input, cancelling one move or all moves, read mode, clearing motor protection, and delayed
 * task packs. It also holds helpers that MotionApiTest and MotorInstantApiTest share:
 * RecordingListener, motor and readDegrees. Motor state can carry over between the tests of this
 * class, so each test that reads a degree first moves that motor itself.
 */
package com.alderen.ip.sdk.api;

import com.alderen.ip.ctrl.AsyncTaskPack;
import com.alderen.ip.ctrl.Dispatcher;
import com.alderen.ip.ctrl_motor.listener.TaskCallback;
import com.alderen.ip.ctrl_motor.task.SetMotorTask;
import com.alderen.ip.mini_adapter.sdk.MiniRobot;
import com.alderen.ip.sdk.bean.MotorBean;
import com.alderen.ip.sdk.listener.MotionListener;
import com.alderen.ip.sdk.listener.MotorListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MotorApiTest {

    /**
     * Records the callbacks of a move, a motion or a task in order, and counts down on onStart and
     * on the first terminal callback.
     */
    static class RecordingListener implements MotorListener, MotionListener, TaskCallback {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Released on onStart, so a test can cancel a move only once it is running.
         */
        final CountDownLatch started = new CountDownLatch(1);
        /**
         * Released by whichever terminal callback comes first; any later callbacks are still added
         * to events.
         */
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onStart() {
            events.add("start");
            started.countDown();
        }

        @Override
        public void onComplete() {
            events.add("complete");
            done.countDown();
        }

        @Override
        public void onError(int errorCode) {
            events.add("error " + errorCode);
            done.countDown();
        }

        @Override
        public void onCancel() {
            events.add("cancel");
            done.countDown();
        }

        void awaitStart() throws InterruptedException {
            assertTrue("no onStart", started.await(5, TimeUnit.SECONDS));
        }

        void await() throws InterruptedException {
            // The message includes the events, so a timeout shows which callbacks did arrive.
            assertTrue("no terminal callback, got " + events, done.await(10, TimeUnit.SECONDS));
        }
    }

    static MotorBean motor(int id, int degree, int runMilli) {
        MotorBean motorBean = new MotorBean();
        motorBean.setMotorId(id);
        motorBean.setMotorAbsoluteDegree(degree);
        motorBean.setMotorRunMilli(runMilli);
        return motorBean;
    }

    @Before
    public void setUp() {
        MiniRobot.get().setRobotMock(true);
    }

    @Test
    public void setMotorsCompletesAndGetMotorsReadsTheRelativeDegrees() throws Exception {
        RecordingListener listener = new RecordingListener();
        int[] opId = new int[1];

        // The degrees read back equal those set, 30 and -20, with no conversion seen by the
        // caller.
        int ret = MotorApi.get().setMotors(Arrays.asList(motor(1, 30, 100), motor(2, -20, 100)), listener, opId);
        listener.await();

        assertEquals(0, ret);
        assertEquals(Arrays.asList("start", "complete"), listener.events);
        int[] degrees = new int[2];
        assertEquals(0, MotorApi.get().getMotors(new int[]{1, 2}, degrees));
        assertArrayEquals(new int[]{30, -20}, degrees);
    }

    /**
     * Asserts that getMotors returned 0, so callers get only the degree array back.
     */
    static int[] readDegrees(int... motorsId) {
        int[] degrees = new int[motorsId.length];
        assertEquals(0, MotorApi.get().getMotors(motorsId, degrees));
        return degrees;
    }

    /**
     * A 20 runtime keeps the moves short. Start followed by complete is asserted, so callers must
     * use moves that neither fail nor get cancelled.
     */
    static int moveAndWait(int id, int degree) throws InterruptedException {
        RecordingListener listener = new RecordingListener();
        int ret = MotorApi.get().setMotor(motor(id, degree, 20), listener, new int[1]);
        listener.await();
        assertEquals(Arrays.asList("start", "complete"), listener.events);
        return ret;
    }

    @Test
    public void degreesAreClampedToEachMotorsLimits() throws Exception {
        // Motor 3 uses index 2 of the limits below, -90 to 90, so 200 lands on 90 and -200 on -90.
        moveAndWait(3, 200);
        assertEquals(90, readDegrees(3)[0]);
        moveAndWait(3, -200);
        assertEquals(-90, readDegrees(3)[0]);
    }

    @Test
    public void setMinAndMaxDegreesMoveTheClampOnlyWithFourteenValues() throws Exception {
        // Motor n uses index n-1, so motor 12's maximum, for example, is 5.
        int[] defaultMin = {-90, -40, -90, -40, -70, -70, -30, -70, -70, -30, -10, -20, -50, -20};
        int[] defaultMax = {90, 40, 90, 40, 70, 70, 40, 70, 70, 40, 10, 5, 50, 20};
        int[] narrowMin = new int[14];
        int[] narrowMax = new int[14];
        Arrays.fill(narrowMin, -10);
        Arrays.fill(narrowMax, 10);
        try {
            // Arrays that do not have exactly 14 values are refused with -1 and leave the limits
            // unchanged, which is why the move to 200 still reaches 90.
            assertEquals(-1, MotorApi.get().setMaxDegrees(new int[13]));
            assertEquals(-1, MotorApi.get().setMinDegrees(new int[15]));
            moveAndWait(3, 200);
            assertEquals(90, readDegrees(3)[0]);

            // After both limits are narrowed to -10 and 10, the same moves stop at 10 and -10.
            assertEquals(0, MotorApi.get().setMaxDegrees(narrowMax));
            assertEquals(0, MotorApi.get().setMinDegrees(narrowMin));
            moveAndWait(3, 200);
            assertEquals(10, readDegrees(3)[0]);
            moveAndWait(3, -200);
            assertEquals(-10, readDegrees(3)[0]);
        } finally {
            // Restored in finally so that later tests in this class see the default limits.
            MotorApi.get().setMaxDegrees(defaultMax);
            MotorApi.get().setMinDegrees(defaultMin);
        }
    }

    @Test
    public void nullOrEmptyMovesReturnZeroAndDoNothing() throws Exception {
        // Motor 4 is put at 15 so the final read shows that nothing moved it.
        moveAndWait(4, 15);
        int[] opId = {-7};
        RecordingListener listener = new RecordingListener();

        assertEquals(0, MotorApi.get().setMotors(null, listener, opId));
        assertEquals(0, MotorApi.get().setMotors(new ArrayList<MotorBean>(), listener, opId));
        assertEquals(0, MotorApi.get().setMotor(null, listener, opId));

        // The untouched opId and the absence of callbacks show that no operation was created.
        assertEquals(-7, opId[0]);
        assertTrue(listener.events.isEmpty());
        assertEquals(15, readDegrees(4)[0]);
    }

    static RecordingListener startLongMove(int[] opId) throws InterruptedException {
        RecordingListener listener = new RecordingListener();
        // 3000 is long enough for the move to still be running when the caller cancels it.
        assertEquals(0, MotorApi.get().setMotor(motor(5, 20, 3000), listener, opId));
        listener.awaitStart();
        return listener;
    }

    @Test
    public void cancelOperationCancelsARunningMove() throws Exception {
        int[] opId = new int[1];
        RecordingListener listener = startLongMove(opId);
        boolean[] isSuc = new boolean[1];

        assertEquals(0, MotorApi.get().cancelOperation(opId[0], isSuc));
        listener.await();

        assertTrue(isSuc[0]);
        assertEquals(Arrays.asList("start", "cancel"), listener.events);
    }

    @Test
    public void cancelAllOperationCancelsARunningMoveAndLaterMovesRun() throws Exception {
        RecordingListener listener = startLongMove(new int[1]);
        boolean[] isSuc = new boolean[1];

        assertEquals(0, MotorApi.get().cancelAllOperation(isSuc));
        listener.await();

        assertTrue(isSuc[0]);
        assertEquals(Arrays.asList("start", "cancel"), listener.events);
        // After cancelling everything, a new move still starts and completes.
        assertEquals(0, moveAndWait(5, -25));
        assertEquals(-25, readDegrees(5)[0]);
    }

    @Test
    public void readModeUnlocksAllMotorsUntilAMoveOrExit() throws Exception {
        boolean[] isSuc = new boolean[1];
        int[] readMode = new int[14];
        int[] unlocked = new int[14];
        Arrays.fill(unlocked, 1);

        assertEquals(0, MotorApi.get().enterReadMode(isSuc));
        assertTrue(isSuc[0]);
        assertEquals(0, MotorApi.get().checkReadMode(readMode));
        // Right after entering read mode, checkReadMode reports 1 for all 14 motors.
        assertArrayEquals(unlocked, readMode);

        moveAndWait(6, 10);
        MotorApi.get().checkReadMode(readMode);
        // Moving motor 6 locks only that motor again, at index 5, which then reads -1.
        unlocked[5] = -1;
        assertArrayEquals(unlocked, readMode);

        isSuc[0] = false;
        assertEquals(0, MotorApi.get().exitReadMode(isSuc));
        assertTrue(isSuc[0]);
        MotorApi.get().checkReadMode(readMode);
        int[] locked = new int[14];
        Arrays.fill(locked, -1);
        // After exit, all 14 motors read -1.
        assertArrayEquals(locked, readMode);
    }

    @Test
    public void clearMotorProtectSucceedsForOneAndAllMotors() {
        boolean[] isSuc = new boolean[1];
        assertEquals(0, MotorApi.get().clearMotorProtect(3, isSuc));
        assertTrue(isSuc[0]);

        isSuc[0] = false;
        assertEquals(0, MotorApi.get().clearAllMotorsProtect(isSuc));
        assertTrue(isSuc[0]);
    }

    /**
     * Builds a SetMotorTask directly so a pack can go to the Dispatcher without passing through
     * MotorApi.
     */
    static SetMotorTask task(int id, int absoluteDegree, int runtime, RecordingListener listener) {
        SetMotorTask setMotorTask = new SetMotorTask(id, absoluteDegree, runtime);
        setMotorTask.setTaskCallback(listener);
        return setMotorTask;
    }

    @Test
    public void delayedPacksRunOnceDueAndInDueOrder() throws Exception {
        RecordingListener blocker = new RecordingListener();
        RecordingListener first = new RecordingListener();
        RecordingListener second = new RecordingListener();

        // The first pack moves motor 6 over 500 with a delay of 0; the two packs for motor 7
        // follow with delays of 100 and 200.
        Dispatcher.get().executeTaskPackAsync(new AsyncTaskPack(task(6, 120, 500, blocker), 0));
        Dispatcher.get().executeTaskPackAsync(new AsyncTaskPack(task(7, 150, 20, first), 100));
        Dispatcher.get().executeTaskPackAsync(new AsyncTaskPack(task(7, 100, 20, second), 200));
        first.await();
        second.await();

        assertEquals(Arrays.asList("start", "complete"), first.events);
        assertEquals(Arrays.asList("start", "complete"), second.events);
        // -20 is what the delay-200 pack leaves, so it ran after the delay-100 pack.
        assertEquals(-20, readDegrees(7)[0]);
    }
}
