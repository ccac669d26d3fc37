/*
 * Replaces System.out with a buffer to check that SDK log lines reach the console, stop while
 * LogApi is disabled and resume once it is enabled again.
 */
package com.alderen.ip.sdk.api;

import com.alderen.ip.mini_adapter.sdk.MiniRobot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Surefire runs each test class in a JVM of its own, so the first MotorApi call, which starts
 * logging, is made here while System.out is captured.
 */
@RunWith(RobolectricTestRunner.class)
public class LogApiTest {

    @Test
    public void theSdkPrintsItsLogUntilDisabledAndAgainWhenEnabled() throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer at once.
        System.setOut(new PrintStream(printed, true));
        try {
            MiniRobot.get().setRobotMock(true);
            MotorApi.get().getMotors(new int[]{1}, new int[1]);
            // Waits before reading so that log output not written within the call has time to
            // arrive.
            Thread.sleep(200);
            assertTrue(printed.toString().contains("[UbtSDK] SDK VERSION: v1.7.3-Mini"));
            assertTrue(printed.toString().contains("[sdk: MotorApi] getMotors() ret: 0"));

            LogApi.get().setEnabled(false);
            printed.reset();
            MotorApi.get().getMotors(new int[]{1}, new int[1]);
            Thread.sleep(200);
            // Empty means nothing at all was printed while disabled, not just no MotorApi line.
            assertEquals("", printed.toString());

            LogApi.get().setEnabled(true);
            MotorApi.get().getMotors(new int[]{1}, new int[1]);
            // No sleep here, so the line is expected to be printed before getMotors returns.
            assertTrue(printed.toString().contains("[sdk: MotorApi] getMotors() ret: 0"));
        } finally {
            // Restored in finally so that a failed assertion neither leaves output captured nor
            // logging off.
            System.setOut(original);
            LogApi.get().setEnabled(true);
        }
    }
}
