/*
 * Turns the SDK's motor requests into calls on MotorUtil's static methods. It converts MotorBean
 * objects into ids, degrees and timings and wraps MotorListener in an OpListener adapter. The only
 * shared data is the fixed id array for the read-mode calls, and initialize and uninitialize only
 * log. A return of 0 means no exception was thrown; actual outcomes come back through the passed
 * arrays or the listener.
 */
package com.alderen.ip.sdk.api;

import android.content.Context;
import android.util.Log;

import com.alderen.ip.ctrl_motor.listener.OpListener;
import com.alderen.ip.ctrl_motor.util.MotorUtil;
import com.alderen.ip.sdk.bean.MotorBean;
import com.alderen.ip.sdk.constants.SdkConstants;
import com.alderen.ip.sdk.listener.MotorListener;
import com.alderen.ip.sdk.service.MotorService;

import java.util.List;

/**
 * Each call forwards to MotorUtil. Any exception thrown there is printed and turned into EXCEPTION;
 * otherwise the call returns 0. Results travel through the arrays passed in.
 */
public class MotorApi extends BaseApi<MotorApi> implements MotorService {
    private static final String TAG = "MotorApi";

    // Motors switched by enterReadMode / exitReadMode
    private static final int[] sMotorsId = new int[] {
            1,
            2,
            3, 4,
            5, 6,
            7
    };

    private MotorApi() {}

    public static MotorApi get() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final MotorApi INSTANCE = new MotorApi();
    }

    @Override
    public MotorApi initialize(Context context) {
        // No context is kept and nothing is started. The motor calls below use MotorUtil's static
        // methods directly, so they do not depend on initialize having run.
        Log.i(TAG, "initialize()");

        return this;
    }

    @Override
    public void uninitialize() {
        Log.i(TAG, "uninitialize()");

    }

    /**
     * Get each motor's absolute degree
     *
     * @param motorsId the int array that motors ID are stored
     * @param motorsDegree the int array that return to user
     */
    @Override
    public int getMotors(int[] motorsId, int[] motorsDegree) {
        Log.i(TAG, "getMotors()");
        // The arrays reach MotorUtil as given, so bad input only shows up as EXCEPTION if MotorUtil
        // throws.
        try {
            MotorUtil.getMotors(motorsId, motorsDegree);
        } catch (Exception e) {
            // Only Exception subclasses are caught, so an Error from MotorUtil still reaches the
            // caller. The stack trace goes to standard error, not to the TAG log.
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }

        return 0;
    }

    /**
     * Set a motor's absolute degree
     *
     * @param motorBean Motor Bean which stored motor's ID and motor's absolute degree
     * @param motorListener Motor operate listener
     * @param opId Identified by motor's movement operation
     * @see com.alderen.ip.sdk.listener.MotorListener
     */
    @Override
    public int setMotor(MotorBean motorBean, MotorListener motorListener, int[] opId) {
        Log.i(TAG, "setMotor()");
        // A null bean returns 0 with no call to MotorUtil and no listener callback, the same
        // result as a success.
        if (motorBean == null) {
            return 0;
        }
        try {
            // The getters run inside the try, so a failure while reading the bean also becomes
            // EXCEPTION.
            int motorId = motorBean.getMotorId();
            int motorDegree = motorBean.getMotorAbsoluteDegree();
            int runTimeMilli = motorBean.getMotorRunMilli();
            int delayMilli = motorBean.getMotorDelayMilli();

            // opId goes to MotorUtil unchanged; this class neither reads nor writes it. Errors
            // MotorUtil reports later through onError reach motorListener, while the return value
            // covers only exceptions thrown during this call.
            MotorUtil.setMotor(
                    motorId,
                    motorDegree,
                    runTimeMilli,
                    delayMilli,
                    opId,
                    new OpListener() {
                        @Override
                        public void onStart() {
                            // Every callback checks for a null listener, so passing null is
                            // allowed and the events are then dropped.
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
                        public void onCancel(boolean beforeStarted) {
                            if (motorListener != null) {
                                motorListener.onCancel();
                            }
                        }

                        @Override
                        public void onError(int error) {
                            if (motorListener != null) {
                                motorListener.onError(error);
                            }
                        }
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }

        return 0;
    }

    /**
     * Set multiple motors' absolute degree
     */
    @Override
    public int setMotors(List<MotorBean> motorBeanList, MotorListener motorListener, int[] opId) {
        Log.i(TAG, "setMotors()");
        // Null and empty lists return 0 at once. This check is also what makes the get(0) calls
        // below valid.
        if (motorBeanList == null || motorBeanList.size() == 0) {
            return 0;
        }

        try {
            // The beans are split into two parallel arrays with index i describing the same motor.
            // For example, beans (id 3, 90) and (id 5, 45) give motorsId {3, 5} and motorsDegree
            // {90, 45}.
            int arraySize = motorBeanList.size();
            int[] motorsId = new int[arraySize];
            int[] motorsDegree = new int[arraySize];

            // All motors use the run time and delay of the first bean
            int runTimeMilli = motorBeanList.get(0).getMotorRunMilli();
            // For example, run times of 500 and 800 ms send 500 for both motors.
            int delayMilli = motorBeanList.get(0).getMotorDelayMilli();

            // A null element throws NullPointerException here, which the catch turns into
            // EXCEPTION before MotorUtil is called.
            for (int i = 0; i < motorBeanList.size(); i++) {
                motorsId[i] = motorBeanList.get(i).getMotorId();
                motorsDegree[i] = motorBeanList.get(i).getMotorAbsoluteDegree();
            }

            MotorUtil.setMotors(
                    motorsId,
                    motorsDegree,
                    runTimeMilli,
                    delayMilli,
                    opId,
                    new OpListener() {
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
                        public void onCancel(boolean beforeStarted) {
                            if (motorListener != null) {
                                motorListener.onCancel();
                            }
                        }

                        @Override
                        public void onError(int error) {
                            if (motorListener != null) {
                                motorListener.onError(error);
                            }
                        }
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }
        return 0;
    }

    /**
     * Force the motor to stop
     */
    @Override
    public int cancelOperation(int opId, boolean[] isSuc) {
        Log.i(TAG, "cancelOperation()");
        try {
            // The cancel outcome is read from isSuc, which MotorUtil receives unchanged; the
            // return value only says no exception was thrown.
            MotorUtil.cancelOperation(opId, isSuc);
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }

        return 0;
    }

    /**
     * Enter read mode
     */
    @Override
    public int enterReadMode(boolean[] isSuc) {
        Log.i(TAG, "enterReadMode()");
        try {
            // Passes the fixed ids 1 to 7 in one shared static array. exitReadMode passes the same
            // array object, so both calls act on the same motor set.
            MotorUtil.enterReadMode(isSuc, sMotorsId);
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }

        return 0;
    }

    /**
     * Exit read mode
     */
    @Override
    public int exitReadMode(boolean[] isSuc) {
        Log.i(TAG, "exitReadMode()");
        try {
            MotorUtil.exitReadMode(isSuc, sMotorsId);
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }

        return 0;
    }

    /**
     * Check if entered Read Mode
     */
    @Override
    public int checkReadMode(int[] readMode) {
        Log.i(TAG, "checkReadMode()");
        try {
            // Unlike enter and exit, no id list is passed; the result is whatever MotorUtil writes
            // into readMode.
            MotorUtil.checkReadMode(readMode);
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }

        return 0;
    }
}
