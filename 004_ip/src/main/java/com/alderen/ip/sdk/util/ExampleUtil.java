/*
 * Adapts the remote IExampleService to the ExampleService interface. The binder is resolved once
 * in the constructor through BinderFetchServiceUtil, and start and stop forward to it. Each
 * returns the remote result, SERVICE_ERR_REMOTE_EXCEPTION on RemoteException, or
 * SERVICE_ERR_UNBINDED when the lookup gave no binder, because then mService is null and the call
 * throws NullPointerException.
 */
package com.alderen.ip.sdk.util;

import android.content.Context;
import android.os.RemoteException;

import com.alderen.ip.sdk.aidl.IExampleService;
import com.alderen.ip.sdk.constants.SdkConstants;
import com.alderen.ip.sdk.constants.SdkConstants.ErrorCode;
import com.alderen.ip.sdk.service.ExampleService;

public class ExampleUtil implements ExampleService {
    private final IExampleService mService;

    public ExampleUtil(Context context) {
        // Resolved once only; mService is final, so this instance keeps whatever the lookup
        // returned, including null, for its whole life.
        mService = IExampleService.Stub.asInterface(BinderFetchServiceUtil.get().getServiceBinder(context, SdkConstants.ServiceName.EXAMPLE_SERVICE));
    }

    @Override
    public int start() {
        int returnCode = ErrorCode.SERVICE_ERR_UNKNOWN;
        try {
            returnCode = mService.start();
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
    public int stop() {
        int returnCode = ErrorCode.SERVICE_ERR_UNKNOWN;
        try {
            returnCode = mService.stop();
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
