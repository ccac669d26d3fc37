package com.alderen.ip.sdk.api;

import com.alderen.ip.mini_adapter.sdk.MiniRobot;
import com.alderen.ip.sdk.bean.MotorBean;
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
     * Records the callbacks in order and counts down on the first terminal one.
     */
    static class RecordingMotorListener implements MotorListener {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onStart() {
            events.add("start");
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

        void await() throws InterruptedException {
            assertTrue("no terminal callback, got " + events, done.await(5, TimeUnit.SECONDS));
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
        RecordingMotorListener listener = new RecordingMotorListener();
        int[] opId = new int[1];

        int ret = MotorApi.get().setMotors(Arrays.asList(motor(1, 30, 100), motor(2, -20, 100)), listener, opId);
        listener.await();

        assertEquals(0, ret);
        assertEquals(Arrays.asList("start", "complete"), listener.events);
        int[] degrees = new int[2];
        assertEquals(0, MotorApi.get().getMotors(new int[]{1, 2}, degrees));
        assertArrayEquals(new int[]{30, -20}, degrees);
    }
}
