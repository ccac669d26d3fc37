/*
 * Exposes motor control to apps as a single shared object that forwards each MotorService call to
 * static helpers in the ctrl_motor package, namely MotorUtil and BaseOp. Callers pass arrays that
 * the helpers fill with readings, operation ids or flags, while the int return only says whether
 * the helper threw. Motion requests wrap the caller's MotorListener in an OpListener adapter, so
 * progress and outcome come through callbacks rather than the return value. initialize and
 * uninitialize only log, so no call order is required before the other methods.
 */
package com.alderen.ip.sdk.api;

import android.content.Context;
import android.util.Log;

import com.alderen.ip.ctrl_motor.listener.OpListener;
import com.alderen.ip.ctrl_motor.op.BaseOp;
import com.alderen.ip.ctrl_motor.util.MotorUtil;
import com.alderen.ip.sdk.bean.MotorBean;
import com.alderen.ip.sdk.constants.SdkConstants;
import com.alderen.ip.sdk.listener.MotorListener;
import com.alderen.ip.sdk.service.MotorService;

import java.util.List;

/**
 * Singleton entry point for motor control. Every method returns EXCEPTION if any exception is
 * thrown and 0 otherwise. Results come back only through the caller-supplied output arrays.
 */
public class MotorApi extends BaseApi<MotorApi> implements MotorService {
    private static final String TAG = "MotorApi";

    /**
     * Fixed ids 1 to 7 handed to enterReadMode and exitReadMode, so read mode covers these seven
     * ids rather than ids the caller chooses.
     */
    private static final int[] sMotorsId = new int[]{1, 2, 3, 4, 5, 6, 7};

    /**
     * Private, so the only instance is the one SingletonHolder creates, and the log line appears
     * once, on the first get().
     */
    private MotorApi() {
        Log.e("UbtSDK", "SDK VERSION: v0.8.4");
    }

    /**
     * The JVM initializes the holder class on first access, which creates the instance lazily and
     * exactly once, even with concurrent callers, without explicit locking.
     */
    public static MotorApi get() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public MotorApi initialize(Context context) {
        Log.i(TAG, "initialize()");
        return this;
    }

    @Override
    public void uninitialize() {
        Log.i(TAG, "uninitialize()");
    }

    /**
     * The interval in milliseconds goes to a static setter on BaseOp, so it is not tied to any
     * single operation.
     */
    public void setInterval(int intervalMilli) {
        BaseOp.setInterval(intervalMilli);
    }

    @Override
    public int getMotors(int[] motorsId, int[] motorsDegree) {
        Log.i(TAG, "getTargetMotors()");
        try {
            // Readings are written into the caller's two arrays; the 0 returned below means only
            // that the helper did not throw.
            MotorUtil.getTargetMotors(motorsId, motorsDegree);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }
    }

    @Override
    public int setMotor(MotorBean motorBean, final MotorListener motorListener, int[] opId) {
        Log.i(TAG, "setMotor()");
        // A null bean returns 0 without calling the helper, so opId keeps whatever the caller put
        // there and no callback fires.
        if (motorBean == null) {
            return 0;
        }
        try {
            int motorId = motorBean.getMotorId();
            int motorDegree = motorBean.getMotorAbsoluteDegree();
            int runTimeMilli = motorBean.getMotorRunMilli();
            int delayMilli = motorBean.getMotorDelayMilli();
            // The adapter forwards each of the four callbacks to motorListener and drops them when
            // it is null, so a null listener still lets the motion start.
            MotorUtil.setMotor(motorId, motorDegree, runTimeMilli, delayMilli, opId, new OpListener() {
                @Override
                public void onStart() {
                    if (motorListener != null) {
                        motorListener.onStart();
                    }
                }

                @Override
                public void onComplete() {
                    if (motorListener != null) {
                        motorListener.onComplete();
                    }
                }

                @Override
                public void onCancel() {
                    if (motorListener != null) {
                        motorListener.onCancel();
                    }
                }

                @Override
                public void onError(int errorID) {
                    if (motorListener != null) {
                        motorListener.onError(errorID);
                    }
                }
            });
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }
    }

    @Override
    public int setMotors(List<MotorBean> motorBeanList, final MotorListener motorListener, int[] opId) {
        Log.i(TAG, "setMotors()");
        // A null or empty list returns 0 without calling the helper, leaving opId unchanged.
        if (motorBeanList == null || motorBeanList.size() == 0)
            return 0;
        try {
            int motorSize = motorBeanList.size();
            int[] motorsId = new int[motorSize];
            int[] motorsDegree = new int[motorSize];
            // Run time and delay come from the first bean only, because the helper takes one pair
            // for the whole group. For example, beans (1, 90, 500 ms, 0 ms) and (3, 45, 800 ms,
            // 100 ms) give ids {1,3}, degrees {90,45}, run 500, delay 0.
            int runTimeMilli = motorBeanList.get(0).getMotorRunMilli();
            int delayMilli = motorBeanList.get(0).getMotorDelayMilli();
            // A null element throws NullPointerException here, which the catch turns into
            // EXCEPTION.
            for (int i = 0; i < motorBeanList.size(); i++) {
                motorsId[i] = motorBeanList.get(i).getMotorId();
                motorsDegree[i] = motorBeanList.get(i).getMotorAbsoluteDegree();
            }
            MotorUtil.setMotors(motorsId, motorsDegree, runTimeMilli, delayMilli, opId, new OpListener() {
                @Override
                public void onStart() {
                    if (motorListener != null) {
                        motorListener.onStart();
                    }
                }

                @Override
                public void onComplete() {
                    if (motorListener != null) {
                        motorListener.onComplete();
                    }
                }

                @Override
                public void onCancel() {
                    if (motorListener != null) {
                        motorListener.onCancel();
                    }
                }

                @Override
                public void onError(int errorID) {
                    if (motorListener != null) {
                        motorListener.onError(errorID);
                    }
                }
            });
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }
    }

    @Override
    public int cancelOperation(int opId, boolean[] isSuc) {
        Log.i(TAG, "cancelOperation()");
        try {
            // The outcome is whatever the helper writes into isSuc; the return code covers only
            // exceptions.
            MotorUtil.cancelOperation(opId, isSuc);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }
    }

    @Override
    public int cancelAllOperation(boolean[] isSuc) {
        Log.i(TAG, "cancelAllOperation()");
        try {
            MotorUtil.cancelAllOperation(isSuc);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }
    }

    @Override
    public int enterReadMode(boolean[] isSuc) {
        Log.i(TAG, "enterReadMode()");
        try {
            // exitReadMode passes the same list, so entering and leaving read mode cover the same
            // ids.
            MotorUtil.enterReadMode(isSuc, sMotorsId);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }
    }

    @Override
    public int exitReadMode(boolean[] isSuc) {
        Log.i(TAG, "exitReadMode()");
        try {
            MotorUtil.exitReadMode(isSuc, sMotorsId);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }
    }

    @Override
    public int checkReadMode(int[] readMode) {
        Log.i(TAG, "checkReadMode()");
        try {
            MotorUtil.checkReadMode(readMode);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }
    }

    private static class SingletonHolder {
        private static final MotorApi INSTANCE = new MotorApi();
    }
}
