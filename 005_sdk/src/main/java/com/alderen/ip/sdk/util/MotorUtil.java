/*
 * Talks to a remote motor service over Binder: the constructor looks up the service binder by name
 * once and keeps the IMotorService proxy, and each method forwards its call through it. Motion
 * calls first convert SDK beans into their AIDL counterparts and wrap the caller's MotorListener
 * in an IMotorListener stub that the service calls back. Failures become error codes instead of
 * exceptions, except in cancelAllOperation, which throws. Results come back through the service's
 * return code and the array arguments handed to it.
 */
package com.alderen.ip.sdk.util;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.alderen.ip.sdk.aidl.IMotorListener;
import com.alderen.ip.sdk.aidl.IMotorService;
import com.alderen.ip.sdk.bean.MotorBean;
import com.alderen.ip.sdk.constants.SdkConstants;
import com.alderen.ip.sdk.listener.MotorListener;
import com.alderen.ip.sdk.service.MotorService;

import java.util.List;

/**
 * Binder client for the remote motor service. A RemoteException maps to
 * SERVICE_ERR_REMOTE_EXCEPTION and a NullPointerException to SERVICE_ERR_UNBINDED. Otherwise the service's own return code is passed through
 * unchanged.
 */
class MotorUtil implements MotorService {
    /**
     * Set only in the constructor and never replaced. If the remote process dies, each later call
     * fails with a RemoteException and returns SERVICE_ERR_REMOTE_EXCEPTION; only a new MotorUtil
     * repeats the lookup.
     */
    private IMotorService mService;

    public MotorUtil(Context context) {
        // asInterface returns null when no binder was obtained. Every later call then throws
        // NullPointerException and returns SERVICE_ERR_UNBINDED.
        mService = IMotorService.Stub.asInterface(
                BinderFetchServiceUtil.get()
                        .getServiceBinder(context, SdkConstants.ServiceName.MOTOR_SERVICE)
        );
    }

    @Override
    public int getMotors(int[] motorsId, int[] motorsDegree) {
        try {
            return mService.getMotors(motorsId, motorsDegree);
        } catch (RemoteException e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.SERVICE_ERR_REMOTE_EXCEPTION;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.SERVICE_ERR_UNBINDED;
        }
    }

    @Override
    public int setMotor(MotorBean motorBean, final MotorListener motorListener, int[] opId) {
        try {
            // Converts the SDK bean to the AIDL bean type the remote interface takes. A null
            // motorBean throws here and returns SERVICE_ERR_UNBINDED.
            com.alderen.ip.sdk.aidl.MotorBean _motorBean = new com.alderen.ip.sdk.aidl.MotorBean();
            _motorBean.setMotorAbsoluteDegree(motorBean.getMotorAbsoluteDegree());
            _motorBean.setMotorId(motorBean.getMotorId());
            _motorBean.setMotorRunMilli(motorBean.getMotorRunMilli());
            _motorBean.setMotorAbsoluteDegree(motorBean.getMotorAbsoluteDegree());
            // The stub is a local Binder object the service calls back through. Calls from another
            // process run on a binder thread of this process, so MotorListener code cannot assume
            // the main thread.
            IMotorListener _motorListener = new IMotorListener.Stub() {
                @Override
                public void onStart() throws RemoteException {
                    // A null motorListener still gets a stub, so the service always receives a
                    // callback object and the events are simply dropped here.
                    if (motorListener != null) {
                        motorListener.onStart();
                    }
                }

                @Override
                public void onComplete() throws RemoteException {
                    if (motorListener != null) {
                        motorListener.onComplete();
                    }
                }

                @Override
                public void onError(int errorID) throws RemoteException {
                    if (motorListener != null) {
                        motorListener.onError(errorID);
                    }
                }

                @Override
                public void onCancel() throws RemoteException {
                    if (motorListener != null) {
                        motorListener.onCancel();
                    }
                }
            };
            return mService.setMotor(_motorBean, _motorListener, opId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.SERVICE_ERR_REMOTE_EXCEPTION;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.SERVICE_ERR_UNBINDED;
        }
    }

    @Override
    public int setMotors(List<MotorBean> motorBeanList, final MotorListener motorListener, int[] opId) {
        // Logs the listener reference at error level under the motordev tag on every call, null or
        // not.
        Log.e("motordev", "MotorUtil setMotors() motorListener: " + motorListener);
        try {
            // A null list throws here and returns SERVICE_ERR_UNBINDED. An empty list still reaches
            // the service as a zero-length array.
            com.alderen.ip.sdk.aidl.MotorBean[] _motorBeans = new com.alderen.ip.sdk.aidl.MotorBean[motorBeanList.size()];
            // Elements keep their list order in the array, and each carries its own id, degree and
            // run time. A null element throws and returns SERVICE_ERR_UNBINDED.
            for (int i = 0; i < motorBeanList.size(); i++) {
                MotorBean motorBean = motorBeanList.get(i);
                com.alderen.ip.sdk.aidl.MotorBean _motorBean = new com.alderen.ip.sdk.aidl.MotorBean();
                _motorBean.setMotorAbsoluteDegree(motorBean.getMotorAbsoluteDegree());
                _motorBean.setMotorId(motorBean.getMotorId());
                _motorBean.setMotorRunMilli(motorBean.getMotorRunMilli());
                _motorBean.setMotorAbsoluteDegree(motorBean.getMotorAbsoluteDegree());
                _motorBeans[i] = _motorBean;
            }
            // Built fresh for each call, so each request reports to its own listener.
            IMotorListener _motorListener = new IMotorListener.Stub() {
                @Override
                public void onStart() throws RemoteException {
                    if (motorListener != null) {
                        motorListener.onStart();
                    }
                }

                @Override
                public void onComplete() throws RemoteException {
                    if (motorListener != null) {
                        motorListener.onComplete();
                    }
                }

                @Override
                public void onError(int errorID) throws RemoteException {
                    if (motorListener != null) {
                        motorListener.onError(errorID);
                    }
                }

                @Override
                public void onCancel() throws RemoteException {
                    if (motorListener != null) {
                        motorListener.onCancel();
                    }
                }
            };
            // One stub serves the whole array, so the listener's callbacks are not tied to any
            // single bean.
            return mService.setMotors(_motorBeans, _motorListener, opId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.SERVICE_ERR_REMOTE_EXCEPTION;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.SERVICE_ERR_UNBINDED;
        }
    }

    @Override
    public int cancelOperation(int opId, boolean[] isSuc) {
        try {
            return mService.cancelOperation(opId, isSuc);
        } catch (RemoteException e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.SERVICE_ERR_REMOTE_EXCEPTION;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.SERVICE_ERR_UNBINDED;
        }
    }

    @Override
    public int cancelAllOperation(boolean[] isSuc) {
        // Not forwarded to the service. Every call throws UnsupportedOperationException, and with
        // no catch here the exception reaches the caller instead of becoming an error code.
        throw new UnsupportedOperationException();
    }

    @Override
    public int enterReadMode(boolean[] isSuc) {
        try {
            // The service reports through isSuc and through the return code, which is passed back
            // unchanged.
            return mService.enterReadMode(isSuc);
        } catch (RemoteException e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.SERVICE_ERR_REMOTE_EXCEPTION;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.SERVICE_ERR_UNBINDED;
        }
    }

    @Override
    public int exitReadMode(boolean[] isSuc) {
        try {
            return mService.exitReadMode(isSuc);
        } catch (RemoteException e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.SERVICE_ERR_REMOTE_EXCEPTION;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.SERVICE_ERR_UNBINDED;
        }
    }

    @Override
    public int checkReadMode(int[] readMode) {
        try {
            return mService.checkReadMode(readMode);
        } catch (RemoteException e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.SERVICE_ERR_REMOTE_EXCEPTION;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return SdkConstants.ErrorCode.SERVICE_ERR_UNBINDED;
        }
    }
}
