/*
 * Provides a lazily created singleton implementing MotionService whose methods only log their own
 * name. Every int-returning method returns 0 without calling the listener or writing to the opId
 * or isSuc arrays, and initialize returns the same instance for chaining. No state is kept, so
 * calls may come in any order.
 */
package com.alderen.ip.sdk.api;

import android.content.Context;
import android.util.Log;

import com.alderen.ip.sdk.listener.MotionListener;
import com.alderen.ip.sdk.service.MotionService;

public class MotionApi extends BaseApi<MotionApi> implements MotionService {
    private static final String TAG = "MotionUtil";

    /**
     * The holder class is initialized on the first get(), and the JVM makes that creation
     * thread-safe without locking.
     */
    public static MotionApi get() {
        return SingletonHolder.INSTANCE;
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
        Log.i(TAG, "cancelOperation()");
        return 0;
    }

    private static class SingletonHolder {
        private static final MotionApi INSTANCE = new MotionApi();
    }

    /**
     * The private constructor makes get() the only way to obtain an instance.
     */
    private MotionApi() {
    }
}
