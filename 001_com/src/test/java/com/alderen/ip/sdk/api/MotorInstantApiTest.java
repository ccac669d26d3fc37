/*
 * Checks that MotorInstantApi moves motors given as a list or as a single bean, and that a null
 * bean or a null or empty list goes through without throwing.
 */
package com.alderen.ip.sdk.api;

import com.alderen.ip.mini_adapter.sdk.MiniRobot;
import com.alderen.ip.sdk.bean.MotorBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.alderen.ip.sdk.api.MotorApiTest.motor;
import static com.alderen.ip.sdk.api.MotorApiTest.readDegrees;
import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class MotorInstantApiTest {

    @Before
    public void setUp() {
        MiniRobot.get().setRobotMock(true);
    }

    /**
     * The instant moves report nothing, so the degrees are read until they arrive or 5 s pass.
     */
    private static void assertDegreesReached(int[] motorsId, int[] expected) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        // The loop stops early on a match. After a timeout, the final assert reports the degrees
        // actually read.
        while (!Arrays.equals(expected, readDegrees(motorsId)) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertArrayEquals(expected, readDegrees(motorsId));
    }

    @Test
    public void setMotorsInstantlyAndSetMotorInstantlyMoveTheMotors() throws Exception {
        // Both motors must reach their degrees from the one list call.
        MotorInstantApi.get().setMotorsInstantly(Arrays.asList(motor(8, 25, 50), motor(9, -15, 50)), 1);
        assertDegreesReached(new int[]{8, 9}, new int[]{25, -15});

        MotorInstantApi.get().setMotorInstantly(motor(10, 12, 50), 2);
        assertDegreesReached(new int[]{10}, new int[]{12});
    }

    @Test
    public void nullBeanOrEmptyListIsIgnored() {
        MotorInstantApi.get().setMotorInstantly(null, 3);
        MotorInstantApi.get().setMotorsInstantly(null, 4);
        // The test passes when none of these three calls throws; nothing is read back afterwards.
        MotorInstantApi.get().setMotorsInstantly(new ArrayList<MotorBean>(), 5);
    }
}
