/*
 * Wraps one lazily created ExampleUtil behind a single shared instance. initialize builds the
 * util, start and stop forward to it, and uninitialize drops it. Both forwarding methods need
 * initialize to have run first.
 */
package com.alderen.ip.sdk.api;

import android.content.Context;

import com.alderen.ip.sdk.constants.SdkConstants;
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
     * Synchronized so that two concurrent first calls cannot both build a util; a later call keeps
     * the existing one. Using the application context keeps a shorter-lived caller context, such
     * as an Activity, from being held.
     */
    public synchronized ExampleApi initialize(Context context) {
        if (mExampleUtil == null) {
            mExampleUtil = new ExampleUtil(context.getApplicationContext());
        }

        return this;
    }

    // API_ERR_UNINITIALIZE is returned when not initialized
    @Override
    public int start() {
        return (mExampleUtil != null) ? mExampleUtil.start() : SdkConstants.ErrorCode.API_ERR_UNINITIALIZE;
    }

    @Override
    public int stop() {
        // The field is read once here, so a null check and call race with uninitialize only if
        // another thread clears it between them.
        return (mExampleUtil != null) ? mExampleUtil.stop() : SdkConstants.ErrorCode.API_ERR_UNINITIALIZE;
    }

    /**
     * After this, start and stop return API_ERR_UNINITIALIZE until initialize runs again.
     */
    public void uninitialize() {
        mExampleUtil = null;
    }
}
