/*
 * Adapts the remote IMotorService to the SDK MotorService interface for use inside this package.
 * The constructor resolves the binder once through BinderFetchServiceUtil, and every method then
 * forwards to mService, converting SDK MotorBean objects to the aidl MotorBean type and wrapping
 * the caller's MotorListener in an IMotorListener stub before the remote call. Each method returns
 * the remote result, SERVICE_ERR_REMOTE_EXCEPTION on RemoteException, or SERVICE_ERR_UNBINDED on
 * NullPointerException. The opId filled by setMotor or setMotors is the value cancelOperation
 * takes.
 */
package com.alderen.ip.sdk.util;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.alderen.ip.sdk.aidl.IMotorListener;
import com.alderen.ip.sdk.aidl.IMotorService;
import com.alderen.ip.sdk.bean.MotorBean;
import com.alderen.ip.sdk.constants.SdkConstants;
import com.alderen.ip.sdk.constants.SdkConstants.ErrorCode;
import com.alderen.ip.sdk.listener.MotorListener;
import com.alderen.ip.sdk.service.MotorService;

import java.util.List;

class MotorUtil implements MotorService {
    private IMotorService mService;

    public MotorUtil(Context context) {
        // If getServiceBinder returns null, asInterface gives null too, and every method below
        // then returns SERVICE_ERR_UNBINDED through the NullPointerException branch.
        mService = IMotorService.Stub.asInterface(BinderFetchServiceUtil.get().getServiceBinder(context, SdkConstants.ServiceName.MOTOR_SERVICE));
    }

    @Override
    public int getMotors(int[] motorsId, int[] motorsDegree) {
        // A placeholder only: the success path and both catch branches overwrite it, and any other
        // exception propagates instead of returning it.
        int returnCode = ErrorCode.SERVICE_ERR_UNKNOWN;
        try {
            // Both arrays go to the remote call as they are; this wrapper reads nothing from them.
            returnCode = mService.getMotors(motorsId, motorsDegree);
        } catch (RemoteException e) {
            returnCode = ErrorCode.SERVICE_ERR_REMOTE_EXCEPTION;
            e.printStackTrace();
        } catch (NullPointerException e) {
            returnCode = ErrorCode.SERVICE_ERR_UNBINDED;
            e.printStackTrace();
        }

        return returnCode;
    }

    @Override
    public int setMotor(final MotorBean motorBean, final MotorListener motorListener, int[] opId) {
        int returnCode = ErrorCode.SERVICE_ERR_UNKNOWN;
        try {
            //Convert SDK motorBean to aidl motorBean
            com.alderen.ip.sdk.aidl.MotorBean _motorBean = new com.alderen.ip.sdk.aidl.MotorBean();
            // Only these four fields are copied, so a field added to the SDK MotorBean must also
            // be copied here and in setMotors. A null motorBean throws here and is reported as
            // SERVICE_ERR_UNBINDED.
            _motorBean.setMotorAbsoluteDegree(motorBean.getMotorAbsoluteDegree());
            _motorBean.setMotorId(motorBean.getMotorId());
            _motorBean.setMotorRunMilli(motorBean.getMotorRunMilli());
            _motorBean.setMotorDelayMilli(motorBean.getMotorDelayMilli());

            //Define aidl motorListener callback
            IMotorListener _motorListener = new IMotorListener.Stub() {
                @Override
                public void onStart() throws RemoteException {
                    if (motorListener != null)
                        motorListener.onStart();
                }

                @Override
                public void onComplete() throws RemoteException {
                    if (motorListener != null)
                        motorListener.onComplete();
                }

                @Override
                public void onError(int errorCode) throws RemoteException {
                    if (motorListener != null)
                        motorListener.onError(errorCode);
                }

                @Override
                public void onCancel() throws RemoteException {
                    if (motorListener != null)
                        motorListener.onCancel();
                }
            };

            // opId goes to the remote service unchanged, so any id it holds afterwards comes from
            // the remote side.
            returnCode = mService.setMotor(_motorBean, _motorListener, opId);
        } catch (RemoteException e) {
            returnCode = ErrorCode.SERVICE_ERR_REMOTE_EXCEPTION;
            e.printStackTrace();
        } catch (NullPointerException e) {
            returnCode = ErrorCode.SERVICE_ERR_UNBINDED;
            e.printStackTrace();
        }

        return returnCode;
    }

    @Override
    public int setMotors(List<MotorBean> motorBeanList, final MotorListener motorListener, int[] opId) {
        // Logged at error level on every call, including when the listener is null.
        Log.e("motorlog", "MotorUtil setMotors() motorListener: " + motorListener);
        int returnCode = ErrorCode.SERVICE_ERR_UNKNOWN;
        try {
            //Convert SDK motorBeans to aidl motorBeans
            com.alderen.ip.sdk.aidl.MotorBean[] _motorBeans = new com.alderen.ip.sdk.aidl.MotorBean[motorBeanList.size()];
            for (int i = 0; i < motorBeanList.size(); i++) {
                MotorBean motorBean = motorBeanList.get(i);
                com.alderen.ip.sdk.aidl.MotorBean _motorBean = new com.alderen.ip.sdk.aidl.MotorBean();
                // Same four-field copy as setMotor; keep both in step. A null element in the list
                // also throws here and ends up as SERVICE_ERR_UNBINDED.
                _motorBean.setMotorAbsoluteDegree(motorBean.getMotorAbsoluteDegree());
                _motorBean.setMotorId(motorBean.getMotorId());
                _motorBean.setMotorRunMilli(motorBean.getMotorRunMilli());
                _motorBean.setMotorDelayMilli(motorBean.getMotorDelayMilli());

                _motorBeans[i] = _motorBean;
            }

            //Define aidl motorListener callback
            IMotorListener _motorListener = new IMotorListener.Stub() {
                @Override
                public void onStart() throws RemoteException {
                    if (motorListener != null)
                        motorListener.onStart();
                }

                @Override
                public void onComplete() throws RemoteException {
                    if (motorListener != null)
                        motorListener.onComplete();
                }

                @Override
                public void onError(int errorCode) throws RemoteException {
                    if (motorListener != null)
                        motorListener.onError(errorCode);
                }

                @Override
                public void onCancel() throws RemoteException {
                    if (motorListener != null)
                        motorListener.onCancel();
                }
            };

            // The remote call gets the whole converted array at once; nothing is sent if any
            // conversion step above threw.
            returnCode = mService.setMotors(_motorBeans, _motorListener, opId);
        } catch (RemoteException e) {
            returnCode = ErrorCode.SERVICE_ERR_REMOTE_EXCEPTION;
            e.printStackTrace();
        } catch (NullPointerException e) {
            returnCode = ErrorCode.SERVICE_ERR_UNBINDED;
            e.printStackTrace();
        }

        return returnCode;
    }

    @Override
    public int cancelOperation(int opId, boolean[] isSuc) {
        int returnCode = ErrorCode.SERVICE_ERR_UNKNOWN;
        try {
            // opId should be the value obtained from setMotor or setMotors; isSuc is passed
            // through for the remote side.
            returnCode = mService.cancelOperation(opId, isSuc);
        } catch (RemoteException e) {
            returnCode = ErrorCode.SERVICE_ERR_REMOTE_EXCEPTION;
            e.printStackTrace();
        } catch (NullPointerException e) {
            returnCode = ErrorCode.SERVICE_ERR_UNBINDED;
            e.printStackTrace();
        }

        return returnCode;
    }

    @Override
    public int enterReadMode(boolean[] isSuc) {
        int returnCode = ErrorCode.SERVICE_ERR_UNKNOWN;
        try {
            // Same forwarding and error mapping as the other methods; the outcome comes back in
            // the int result and the isSuc array.
            returnCode = mService.enterReadMode(isSuc);
        } catch (RemoteException e) {
            returnCode = ErrorCode.SERVICE_ERR_REMOTE_EXCEPTION;
            e.printStackTrace();
        } catch (NullPointerException e) {
            returnCode = ErrorCode.SERVICE_ERR_UNBINDED;
            e.printStackTrace();
        }

        return returnCode;
    }

    @Override
    public int exitReadMode(boolean[] isSuc) {
        int returnCode = ErrorCode.SERVICE_ERR_UNKNOWN;
        try {
            // The counterpart of enterReadMode, with the same forwarding and error mapping.
            returnCode = mService.exitReadMode(isSuc);
        } catch (RemoteException e) {
            returnCode = ErrorCode.SERVICE_ERR_REMOTE_EXCEPTION;
            e.printStackTrace();
        } catch (NullPointerException e) {
            returnCode = ErrorCode.SERVICE_ERR_UNBINDED;
            e.printStackTrace();
        }

        return returnCode;
    }

    @Override
    public int checkReadMode(int[] readMode) {
        int returnCode = ErrorCode.SERVICE_ERR_UNKNOWN;
        try {
            // The readMode array is handed over unchanged, so any value it holds afterwards is
            // written by the remote service.
            returnCode = mService.checkReadMode(readMode);
        } catch (RemoteException e) {
            returnCode = ErrorCode.SERVICE_ERR_REMOTE_EXCEPTION;
            e.printStackTrace();
        } catch (NullPointerException e) {
            returnCode = ErrorCode.SERVICE_ERR_UNBINDED;
            e.printStackTrace();
        }

        return returnCode;
    }
}
