/*
 * Exercises MotionApi against the robot mock: the reset action loaded by initialize, playing named
 * actions a given number of times together with their LED calls, the error for an unknown name,
 * the result before initialization, cancelling one or all actions, and the put, get, remove and
 * clear of the action table. setUp turns the mock on, initializes MotionApi with the Robolectric
 * application and installs an LedAdapter that records every setLed call. The helpers build
 * ActionBeans in code so that most tests do not depend on the shipped list. MotorApiTest supplies
 * the listener and readDegrees.
 */
package com.alderen.ip.sdk.api;

import com.alderen.ip.ctrl_motor.bean.ActionBean;
import com.alderen.ip.ctrl_motor.bean.FrameBean;
import com.alderen.ip.ctrl_motor.bean.LedBean;
import com.alderen.ip.ctrl_motor.bean.MotorBean;
import com.alderen.ip.mini_adapter.sdk.MiniRobot;
import com.alderen.ip.sdk.adapter.LedAdapter;
import com.alderen.ip.sdk.api.MotorApiTest.RecordingListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.alderen.ip.sdk.api.MotorApiTest.readDegrees;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MotionApiTest {

    /**
     * JUnit creates a new instance for each test, so each test starts with an empty list; it is
     * synchronized because the playing action writes to it.
     */
    private final List<String> mLedCalls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        MiniRobot.get().setRobotMock(true);
        MotionApi.get().initialize(RuntimeEnvironment.getApplication());
        LedApi.get().setLedAdapter(new LedAdapter() {
            @Override
            public int setLed(int ledId, int state, int time) {
                mLedCalls.add(ledId + "," + state + "," + time);
                return 0;
            }
        });
    }

    /**
     * Reads the values in pairs: frame(20, led, 1, 10, 2, -10) gives motor 1 at 10 and motor 2 at
     * -10. An odd count throws on the last id.
     */
    private static FrameBean frame(int time, LedBean ledBean, int... idDegreePairs) {
        List<MotorBean> motorBeanList = new ArrayList<>();
        for (int i = 0; i < idDegreePairs.length; i += 2) {
            MotorBean motorBean = new MotorBean();
            motorBean.setId(idDegreePairs[i]);
            motorBean.setDeg(idDegreePairs[i + 1]);
            motorBeanList.add(motorBean);
        }
        FrameBean frameBean = new FrameBean();
        frameBean.setTime(time);
        frameBean.setMotorBeanList(motorBeanList);
        frameBean.setLedBean(ledBean);
        return frameBean;
    }

    private static LedBean led(int ledId, int ledColor, int ledFrequency) {
        LedBean ledBean = new LedBean();
        ledBean.setLedId(ledId);
        ledBean.setLedColor(ledColor);
        ledBean.setLedFrequency(ledFrequency);
        return ledBean;
    }

    /**
     * With no frames the frame list is empty, which anActionWithoutFramesCompletesAtOnce relies
     * on.
     */
    private static ActionBean action(String name, FrameBean... frames) {
        ActionBean actionBean = new ActionBean();
        actionBean.setName(name);
        actionBean.setFrameList(Arrays.asList(frames));
        return actionBean;
    }

    @Test
    public void initializeLoadsTheShippedResetThatCentersEveryMotor() throws Exception {
        int[] all = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
        // Motor 7 is moved to 30 first so that playing reset has something to undo.
        MotorApi.get().setMotors(Collections.singletonList(MotorApiTest.motor(7, 30, 20)), null, new int[1]);
        assertNotNull(MotionApi.get().getActionBean("reset"));
        RecordingListener listener = new RecordingListener();

        assertEquals(0, MotionApi.get().playMotion("reset", 1, listener, new int[1]));
        listener.await();

        assertEquals(Arrays.asList("start", "complete"), listener.events);
        // new int[14] is all zeros, so every one of the 14 motors must end at 0.
        assertArrayEquals(new int[14], readDegrees(all));
    }

    @Test
    public void playMotionPlaysEveryFrameRepeatTimesWithItsLed() throws Exception {
        MotionApi.get().putActionBean(action("two_frames",
                frame(20, led(0, 1, 100), 1, 10, 2, -10),
                frame(20, led(0, 0, 200), 1, 20, 2, -5)));
        RecordingListener listener = new RecordingListener();

        assertEquals(0, MotionApi.get().playMotion("two_frames", 2, listener, new int[1]));
        listener.await();

        assertEquals(Arrays.asList("start", "complete"), listener.events);
        // The degrees left are those of the last frame in the last repeat.
        assertArrayEquals(new int[]{20, -5}, readDegrees(1, 2));
        // 2 frames times 2 repeats gives four setLed calls, one at the start of each frame, in
        // play order.
        assertEquals(Arrays.asList("0,1,100", "0,0,200", "0,1,100", "0,0,200"), mLedCalls);
    }

    @Test
    public void unknownNameReturnsMinus4001AndReportsIt() throws Exception {
        RecordingListener listener = new RecordingListener();
        // Preset to 7 to show that an unknown name overwrites it with -1.
        int[] opId = {7};

        assertEquals(-4001, MotionApi.get().playMotion("no_such_action", 1, listener, opId));
        // The listener still receives the error, without an onStart, even though playMotion
        // already returned it.
        listener.await();

        assertEquals(-1, opId[0]);
        assertEquals(Collections.singletonList("error -4001"), listener.events);
    }

    /**
     * A repeat of 0 makes an action play until it is cancelled (see playForever), so the timeout
     * catches an empty action that never finishes.
     */
    @Test(timeout = 20000)
    public void anActionWithoutFramesCompletesAtOnce() throws Exception {
        MotionApi.get().putActionBean(action("empty"));
        RecordingListener listener = new RecordingListener();

        assertEquals(0, MotionApi.get().playMotion("empty", 0, listener, new int[1]));
        listener.await();

        assertEquals(Arrays.asList("start", "complete"), listener.events);
    }

    /**
     * Two 100 frames swing motor 3 between 10 and -10, and a repeat of 0 keeps playing. Waiting
     * for onStart makes sure opId is filled and the action is running before the caller cancels
     * it.
     */
    private static RecordingListener playForever(int[] opId) throws InterruptedException {
        MotionApi.get().putActionBean(action("forever",
                frame(100, null, 3, 10), frame(100, null, 3, -10)));
        RecordingListener listener = new RecordingListener();
        assertEquals(0, MotionApi.get().playMotion("forever", 0, listener, opId));
        listener.awaitStart();
        return listener;
    }

    @Test
    public void cancelOperationStopsAnActionPlayingUntilCancelled() throws Exception {
        int[] opId = new int[1];
        RecordingListener listener = playForever(opId);
        boolean[] isSuc = new boolean[1];

        // A cancelled action reports "cancel" instead of "complete".
        assertEquals(0, MotionApi.get().cancelOperation(opId[0], isSuc));
        listener.await();

        assertTrue(isSuc[0]);
        assertEquals(Arrays.asList("start", "cancel"), listener.events);
    }

    @Test
    public void cancelAllOperationsStopsAnActionPlayingUntilCancelled() throws Exception {
        RecordingListener listener = playForever(new int[1]);
        boolean[] isSuc = new boolean[1];

        assertEquals(0, MotionApi.get().cancelAllOperations(isSuc));
        listener.await();

        assertTrue(isSuc[0]);
        assertEquals(Arrays.asList("start", "cancel"), listener.events);
    }

    @Test
    public void playAndCancelReturnMinus1003WhenNotInitialized() {
        // setUp initializes again before the next test, so uninitializing here affects only this
        // test.
        MotionApi.get().uninitialize();

        assertEquals(-1003, MotionApi.get().playMotion("reset", 1, null, new int[1]));
        assertEquals(-1003, MotionApi.get().cancelOperation(0, new boolean[1]));
        assertEquals(-1003, MotionApi.get().cancelAllOperations(new boolean[1]));
    }

    @Test
    public void actionTableKeepsReplacesAndRemovesActions() {
        ActionBean first = action("table", frame(20, null, 1, 0));
        ActionBean second = action("table", frame(40, null, 1, 5));

        // put returns the bean it replaced for the name, and null when there was none.
        assertNull(MotionApi.get().putActionBean(first));
        assertSame(first, MotionApi.get().putActionBean(second));
        assertSame(second, MotionApi.get().getActionBean("table"));
        assertSame(second, MotionApi.get().removeActionBean("table"));
        assertNull(MotionApi.get().getActionBean("table"));

        MotionApi.get().clearActionBeans();
        // clear removes the reset action that initialize loaded as well.
        assertNull(MotionApi.get().getActionBean("reset"));
    }
}
