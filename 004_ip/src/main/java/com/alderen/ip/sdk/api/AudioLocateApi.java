/*
 * Gives the app one shared AudioLocateApi that fulfils AudioLocateService. Every method only
 * writes an info log line under TAG and returns 0, and start and stop also set isSuc[0] to true.
 * No state is kept, so calls can come in any order and be repeated.
 */
package com.alderen.ip.sdk.api;

import android.content.Context;
import android.util.Log;

import com.alderen.ip.sdk.listener.AudioLocateListener;
import com.alderen.ip.sdk.service.AudioLocateService;

public class AudioLocateApi extends BaseApi<AudioLocateApi> implements AudioLocateService {
    private static final String TAG = "AudioLocateApi";

    private AudioLocateApi() {}

    /**
     * The nested holder class is loaded, and INSTANCE built, on the first get() call, and the JVM
     * runs that class initialization once.
     */
    public static AudioLocateApi get() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AudioLocateApi INSTANCE = new AudioLocateApi();
    }

    @Override
    public AudioLocateApi initialize(Context context) {
        Log.i(TAG, "initialize()");

        return this;
    }

    @Override
    public void uninitialize() {
        Log.i(TAG, "uninitialize()");

    }

    @Override
    public int registerWakeupListener(AudioLocateListener audioLocateListener) {
        Log.i(TAG, "registerWakeUpListener()");

        return 0;
    }

    @Override
    public int unregisterWakeupListener() {
        Log.i(TAG, "unregisterWakeupListener()");

        return 0;
    }

    @Override
    public int start(boolean[] isSuc) {
        Log.i(TAG, "start()");
        // isSuc must be non-null with at least one slot, or this write throws before 0 is
        // returned.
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
