package com.alderen.ip.sdk.api;

import android.content.Context;

import com.alderen.ip.sdk.service.ExampleService;
import com.alderen.ip.sdk.util.ExampleUtil;

public class ExampleApi implements ExampleService {
    private ExampleUtil mExampleUtil;

    private ExampleApi() {}

    public static ExampleApi get() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ExampleApi INSTANCE = new ExampleApi();
    }

    /**
     * Repeat calls keep the first ExampleUtil. Only the application context is kept, not the
     * context passed in.
     */
    public synchronized ExampleApi initialize(Context context) {
        if (mExampleUtil == null) {
            mExampleUtil = new ExampleUtil(context.getApplicationContext());
        }

        return this;
    }

    // -1003 is returned when not initialized
    @Override
    public int start() {
        return (mExampleUtil != null) ? mExampleUtil.start() : -1003;
    }

    @Override
    public int stop() {
        return (mExampleUtil != null) ? mExampleUtil.stop() : -1003;
    }

    /**
     * After this, start and stop return -1003 until initialize runs again.
     */
    public void uninitialize() {
        mExampleUtil = null;
    }
}
