/*
 * Checks InfraredApi sessions against the robot mock: a start callback and a single stop, one
 * alert when the threshold is crossed after which the session ends, a restart that stops the old
 * session, a null listener, and an interval of 0 being refused. setUp turns the mock on, and
 * tearDown stops whatever session a test leaves running. Tests that lower the threshold put it
 * back to 200 in finally, because the other tests rely on no alert coming.
 */
package com.alderen.ip.ctrl_infrared.util;

import com.alderen.ip.mini_adapter.sdk.MiniRobot;
import com.alderen.ip.sdk.api.InfraredApi;
import com.alderen.ip.sdk.listener.InfraredListener;

import org.junit.After;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * In this package so that a test can lower InfraredInspector's threshold below the mock's fixed
 * reading of 1500 mm.
 */
@RunWith(RobolectricTestRunner.class)
public class InfraredApiTest {

    /**
     * Records the callbacks in order so that both their sequence and their counts can be asserted.
     */
    static class RecordingInfraredListener implements InfraredListener {
        /**
         * Synchronized because callbacks can arrive while the test thread reads the list.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Lets a test wait for the first alert instead of guessing a sleep.
         */
        final CountDownLatch alerted = new CountDownLatch(1);

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onAlert() {
            events.add("alert");
            alerted.countDown();
        }

        @Override
        public void onStop() {
            events.add("stop");
        }

        @Override
        public void onError(int errorCode) {
            events.add("error " + errorCode);
        }

        /**
         * Counts exact matches only, so "error 5" is never counted as "error".
         */
        int count(String event) {
            return Collections.frequency(events, event);
        }
    }

    @Before
    public void setUp() {
        MiniRobot.get().setRobotMock(true);
    }

    @After
    public void tearDown() {
        InfraredApi.get().stop();
    }

    @Test
    public void startReportsStartAndStopReportsStopOnce() throws Exception {
        RecordingInfraredListener listener = new RecordingInfraredListener();

        assertEquals(0, InfraredApi.get().start(100, listener));
        // Gives the session time to take readings; with the default threshold none of them alerts,
        // so only start and stop are recorded.
        Thread.sleep(250);
        assertEquals(0, InfraredApi.get().stop());
        // A second stop on an already stopped API still returns 0 and adds no second "stop" event.
        assertEquals(0, InfraredApi.get().stop());

        assertEquals(Arrays.asList("start", "stop"), listener.events);
    }

    @Test
    public void aReadingPastTheThresholdAlertsOnceAndEndsTheSession() throws Exception {
        RecordingInfraredListener listener = new RecordingInfraredListener();
        // Set before start so that the first reading crosses it.
        InfraredInspector._setThreshold(-200);
        try {
            assertEquals(0, InfraredApi.get().start(100, listener));
            assertTrue(listener.alerted.await(5, TimeUnit.SECONDS));
            // The extra wait after the alert gives a second alert time to appear if the session
            // kept running.
            Thread.sleep(350);
            InfraredApi.get().stop();
        } finally {
            InfraredInspector._setThreshold(200);
        }

        assertEquals(1, listener.count("start"));
        assertEquals(1, listener.count("alert"));
        // Exactly two events means no stop callback followed the alert, even though stop() was
        // called afterwards.
        assertEquals(2, listener.events.size());
    }

    @Test
    public void aRestartStopsTheOldSessionAndTheNewOneStillAlerts() throws Exception {
        RecordingInfraredListener oldListener = new RecordingInfraredListener();
        RecordingInfraredListener newListener = new RecordingInfraredListener();
        // Started with the default threshold, so the old session cannot alert before it is
        // replaced.
        assertEquals(0, InfraredApi.get().start(100, oldListener));

        InfraredInspector._setThreshold(-200);
        try {
            // Starting while a session runs makes the old listener receive its "stop".
            assertEquals(0, InfraredApi.get().start(100, newListener));
            assertTrue(newListener.alerted.await(5, TimeUnit.SECONDS));
        } finally {
            InfraredInspector._setThreshold(200);
        }

        assertEquals(Arrays.asList("start", "stop"), oldListener.events);
        assertEquals(1, newListener.count("start"));
        assertEquals(1, newListener.count("alert"));
        assertEquals(2, newListener.events.size());
    }

    @Test
    public void aNullListenerStartsAndStops() {
        // Start and stop must both succeed with no listener to call back.
        assertEquals(0, InfraredApi.get().start(100, null));
        assertEquals(0, InfraredApi.get().stop());
    }

    @Test
    public void startWithoutAnIntervalFails() {
        RecordingInfraredListener listener = new RecordingInfraredListener();
        // Only the nonzero return is checked; the listener's events are not.
        assertNotEquals(0, InfraredApi.get().start(0, listener));
    }
}
