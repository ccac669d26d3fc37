/*
 * Gives the app one shared LedApi that fulfils LedService. Every method logs its name under TAG
 * and returns 0. Only turnOn and turnOff write a result, setting isSuc[0] to true. ledId,
 * frequency, colour, brightness and effect values are accepted without any check or use.
 */
package com.alderen.ip.sdk.api;

import android.content.Context;
import android.util.Log;

import com.alderen.ip.sdk.service.LedService;

public class LedApi extends BaseApi<LedApi> implements LedService {
    private static final String TAG = "LedApi";

    private LedApi() {}

    /**
     * INSTANCE is built once, when the holder class is first loaded by this call.
     */
    public static LedApi get() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final LedApi INSTANCE = new LedApi();
    }

    @Override
    public LedApi initialize(Context context) {
        Log.i(TAG, "initialize()");

        return this;
    }

    @Override
    public void uninitialize() {
        Log.i(TAG, "uninitialize()");

    }

    @Override
    public int turnOn(int ledId, boolean[] isSuc) {
        Log.i(TAG, "turnOn()");
        // isSuc must have at least one slot; a null or empty array throws here.
        isSuc[0] = true;
        return 0;
    }

    @Override
    public int turnOff(int ledId, boolean[] isSuc) {
        Log.i(TAG, "turnOff()");
        isSuc[0] = true;
        return 0;
    }

    @Override
    public int setFrequency(int ledId, int frequency, boolean[] isSuc) {
        // Unlike turnOn and turnOff, this method and the setters below never write isSuc. A caller
        // reading isSuc[0] therefore sees its own starting value, which is false for a freshly
        // created boolean array.
        Log.i(TAG, "setFrequency()");

        return 0;
    }

    @Override
    public int setRGB(int ledId, int red, int green, int blue, boolean[] isSuc) {
        // The red, green and blue values are not range-checked, so 300 or -1 also return 0.
        Log.i(TAG, "setRGB()");

        return 0;
    }

    @Override
    public int setBrightness(int ledId, int brightness, boolean[] isSuc) {
        Log.i(TAG, "setBrightness()");

        return 0;
    }

    @Override
    public int setBreathing(int ledId, boolean enabled, boolean[] isSuc) {
        Log.i(TAG, "setBreathing()");

        return 0;
    }

    @Override
    public int setEffect(int ledId, int effectId, boolean[] isSuc) {
        Log.i(TAG, "setEffect()");

        return 0;
    }
}
