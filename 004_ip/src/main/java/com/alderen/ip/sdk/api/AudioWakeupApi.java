/*
 * Gives the app one shared AudioWakeupApi that fulfils AudioWakeupService. Each method writes one
 * info log line under TAG and returns 0, and start and stop also set isSuc[0] to true. Nothing is
 * kept between calls, so initialize, register, start and stop need no particular order.
 */
package com.alderen.ip.sdk.api;

import android.content.Context;
import android.util.Log;

import com.alderen.ip.sdk.listener.AudioWakeupListener;
import com.alderen.ip.sdk.service.AudioWakeupService;

public class AudioWakeupApi extends BaseApi<AudioWakeupApi> implements AudioWakeupService {
    private static final String TAG = "AudioWakeupApi";

    private AudioWakeupApi() {}

    /**
     * INSTANCE is created lazily when the nested holder class is first loaded by this call.
     */
    public static AudioWakeupApi get() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AudioWakeupApi INSTANCE = new AudioWakeupApi();
    }

    @Override
    public AudioWakeupApi initialize(Context context) {
        Log.i(TAG, "initialize()");

        return this;
    }

    @Override
    public void uninitialize() {
        Log.i(TAG, "uninitialize()");

    }

    @Override
    public int registerWakeupListener(AudioWakeupListener audioWakeupListener) {
        Log.i(TAG, "registerWakeupListener()");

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
        // A null or empty isSuc array makes this line throw instead of returning 0.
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
