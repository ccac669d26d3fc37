/*
 * Exposes motor control as a MotorService singleton by turning SDK-level arguments into MotorUtil
 * calls. setMotor and setMotors unpack MotorBean fields into primitive ids, angles and timings.
 * They wrap the caller's MotorListener in an OpListener adapter so that MotorUtil's callbacks
 * reach it, and they hand the opId array to MotorUtil unchanged. The read-mode calls act on a
 * fixed motor id list rather than on caller input, and initialize and uninitialize only log.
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
 * Singleton that forwards calls to MotorUtil. Each call returns 0 if MotorUtil returns normally
 * and SdkConstants.ErrorCode.EXCEPTION if it throws any Exception.
 */
public class MotorApi extends BaseApi<MotorApi> implements MotorService {
    private static final String TAG = "MotorApi";

    /**
     * These are the motor ids passed to both enterReadMode and exitReadMode, so read mode is
     * switched for these seven motors whatever the caller wants.
     */
    private static final int[] sMotorsId = new int[]{1, 2, 3, 4, 5, 6, 7};

    /**
     * The holder class creates the instance on the first get(), and the JVM makes that creation
     * thread-safe.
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

    @Override
    public int getMotors(int[] motorsId, int[] motorsDegree) {
        Log.i(TAG, "getMotors()");
        try {
            // Both arrays go to MotorUtil unchanged; any Exception raised there, including one
            // from a null or short array, becomes the EXCEPTION code instead of propagating.
            MotorUtil.getMotors(motorsId, motorsDegree);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }
    }


    @Override
    public int setMotor(MotorBean motorBean, final MotorListener motorListener, int[] opId) {
        Log.i(TAG, "setMotor()");

        // A null bean returns 0, the same value as a started operation, while the listener is
        // never called and opId is left untouched.
        if (motorBean == null) {
            return 0;
        }

        try {
            final int motorId = motorBean.getMotorId();
            final int motorDegree = motorBean.getMotorAbsoluteDegree();
            final int runTimeMilli = motorBean.getMotorRunMilli();
            final int delayMilli = motorBean.getMotorDelayMilli();

            // Each adapter callback checks motorListener for null because the caller may pass
            // none. onCancel drops the beforeStarted flag, because MotorListener.onCancel takes no
            // argument.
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
                public void onCancel(boolean beforeStarted) {
                    if (motorListener != null) {
                        motorListener.onCancel();
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (motorListener != null) {
                        motorListener.onError(errorCode);
                    }
                }
            });
            // Here 0 only means MotorUtil.setMotor returned without throwing; the outcome of the
            // movement is reported through the listener callbacks.
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }
    }

    @Override
    public int setMotors(List<MotorBean> motorBeanList, final MotorListener motorListener, int[] opId) {
        Log.i(TAG, "setMotors()");

        // A null or empty list returns 0 without calling MotorUtil or touching the listener.
        if (motorBeanList == null || motorBeanList.size() == 0) {
            return 0;
        }

        try {
            final int size = motorBeanList.size();
            final int[] motorsId = new int[size];
            final int[] motorsDegree = new int[size];

            //同一批动作的运行时间与延时时间要保持一致
            final int runTimeMilli = motorBeanList.get(0).getMotorRunMilli();
            // Only element 0 supplies the timing. For example, beans with run times of 500 ms and
            // 800 ms both run with 500 ms.
            final int delayMilli = motorBeanList.get(0).getMotorDelayMilli();

            // This fills parallel arrays in which index i of motorsId pairs with index i of
            // motorsDegree. For example, beans (motor 2, 90) and (motor 5, 30) give {2, 5} and
            // {90, 30}.
            for (int index = 0; index < motorBeanList.size(); index++) {
                motorsId[index] = motorBeanList.get(index).getMotorId();
                motorsDegree[index] = motorBeanList.get(index).getMotorAbsoluteDegree();
            }

            // This uses the same null-checking adapter as setMotor, so one listener receives the
            // callbacks for the whole batch.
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
                public void onCancel(boolean beforeStarted) {
                    if (motorListener != null) {
                        motorListener.onCancel();
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (motorListener != null) {
                        motorListener.onError(errorCode);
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
            // The opId and isSuc values go to MotorUtil unchanged, and a thrown Exception is
            // reported as the EXCEPTION code.
            MotorUtil.cancelOperation(opId, isSuc);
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
            // The caller supplies only the isSuc array; the motor ids always come from sMotorsId.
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
            // Unlike the enter and exit calls, this check passes no motor ids, only the caller's
            // readMode array.
            MotorUtil.checkReadMode(readMode);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.EXCEPTION;
        }
    }


    /**
     * Holding the instance in a nested class defers its creation until get() first touches
     * SingletonHolder.
     */
    private static class SingletonHolder {
        private static final MotorApi INSTANCE = new MotorApi();
    }

    private MotorApi() {
    }
}
