/*
 * Checks that LedApi passes setLed to the adapter the app set, with its arguments and its result
 * unchanged, and that with a null adapter setLed still returns 0.
 */
package com.alderen.ip.sdk.api;

import com.alderen.ip.sdk.adapter.LedAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LedApiTest {

    @Test
    public void setLedReachesTheAppsAdapter() {
        final List<String> calls = new ArrayList<>();
        LedApi.get().setLedAdapter(new LedAdapter() {
            @Override
            public int setLed(int ledId, int state, int time) {
                // Joining the three arguments lets one string check their values and their order.
                calls.add(ledId + "," + state + "," + time);
                return 0;
            }
        });

        assertEquals(0, LedApi.get().setLed(0, 1, 500));
        assertEquals(Collections.singletonList("0,1,500"), calls);
    }

    @Test
    public void setLedWithANullAdapterReturnsZero() {
        // The adapter lives on the LedApi singleton, so it is cleared explicitly rather than
        // relying on what another test set.
        LedApi.get().setLedAdapter(null);
        assertEquals(0, LedApi.get().setLed(0, 1, 500));
    }
}
