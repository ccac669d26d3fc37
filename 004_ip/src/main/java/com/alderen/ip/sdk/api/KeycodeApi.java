/*
 * Gives the app one shared KeycodeApi that fulfils KeycodeService. Each method writes one info log
 * line under TAG and returns 0, and start and stop also set isSuc[0] to true. No field holds
 * state, so the methods can be called in any order.
 */
package com.alderen.ip.sdk.api;

import android.content.Context;
import android.util.Log;

import com.alderen.ip.sdk.listener.KeycodeListener;
import com.alderen.ip.sdk.service.KeycodeService;

public class KeycodeApi extends BaseApi<KeycodeApi> implements KeycodeService {
    private static final String TAG = "KeycodeApi";

    private KeycodeApi() {}

    /**
     * The holder class defers building INSTANCE until this first call.
     */
    public static KeycodeApi get() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final KeycodeApi INSTANCE = new KeycodeApi();
    }

    @Override
    public KeycodeApi initialize(Context context) {
        Log.i(TAG, "initialize()");

        return this;
    }

    @Override
    public void uninitialize() {
        Log.i(TAG, "uninitialize()");

    }

    @Override
    public int registerKeycodeListener(KeycodeListener keycodeListener) {
        Log.i(TAG, "registerKeycodeListener()");
        return 0;
    }

    @Override
    public int unregisterKeycodeListener() {
        Log.i(TAG, "unregisterKeycodeListener()");
        return 0;
    }

    @Override
    public int start(boolean[] isSuc) {
        Log.i(TAG, "start()");
        // isSuc needs at least one element; an empty array throws ArrayIndexOutOfBoundsException
        // here.
        isSuc[0] = true;
        return 0;
    }

    @Override
    public int stop(boolean[] isSuc) {
        Log.i(TAG, "stop()");
        isSuc[0] = true;
        return 0;
    }
}
