/*
 * Gives the app one shared MotionApi that fulfils MotionService. Each method writes one info log
 * line under TAG and returns 0. The listener is never called, opId and isSuc are never written,
 * and no state is kept between calls.
 */
package com.alderen.ip.sdk.api;

import android.content.Context;
import android.util.Log;

import com.alderen.ip.sdk.listener.MotionListener;
import com.alderen.ip.sdk.service.MotionService;

public class MotionApi extends BaseApi<MotionApi> implements MotionService {
    private static final String TAG = "MotionApi";

    private MotionApi() {}

    /**
     * The holder class builds INSTANCE on the first get() call only.
     */
    public static MotionApi get() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final MotionApi INSTANCE = new MotionApi();
    }

    @Override
    public MotionApi initialize(Context context) {
        Log.i(TAG, "initialize()");

        return this;
    }

    @Override
    public void uninitialize() {
        Log.i(TAG, "uninitialize()");

    }

    @Override
    public int moveForwards(MotionListener motionListener, int[] opId) {
        // opId[0] is left as passed, so a fresh int[1] still holds 0 afterwards. That is the same
        // value any other movement call would leave.
        Log.i(TAG, "moveForwards()");

        return 0;
    }

    @Override
    public int moveBackwards(MotionListener motionListener, int[] opId) {
        Log.i(TAG, "moveBackwards()");

        return 0;
    }

    @Override
    public int turnLeft(MotionListener motionListener, int[] opId) {
        Log.i(TAG, "turnLeft()");

        return 0;
    }

    @Override
    public int turnRight(MotionListener motionListener, int[] opId) {
        Log.i(TAG, "turnRight()");

        return 0;
    }

    @Override
    public int reset(MotionListener motionListener, int[] opId) {
        Log.i(TAG, "reset()");

        return 0;
    }

    @Override
    public int cancelOperation(int opId, boolean[] isSuc) {
        // isSuc is not set, so isSuc[0] keeps the caller's value; a new array reads false.
        Log.i(TAG, "cancelOperation()");

        return 0;
    }
}
