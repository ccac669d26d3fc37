/*
 * Lazily created singleton that gets a fetcher binder from a content provider and asks it for
 * service binders by name. getServiceBinder fetches the fetcher only while mService is null, then
 * calls getService on it; the death recipient clears mService, so the next call fetches again.
 * Every exception is caught and printed, so a failed provider call or lookup makes
 * getServiceBinder return null rather than throw.
 */
package com.alderen.ip.sdk.util;

import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.alderen.ip.sdk.aidl.IServiceFetcher;

public class BinderFetchServiceUtil {

    private static volatile BinderFetchServiceUtil mInstance;
    private IServiceFetcher mService;
    private IBinder mBinder;


    private BinderFetchServiceUtil() {

    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the synchronized second check stops two threads from each creating one.
     */
    static BinderFetchServiceUtil get() {
        if (mInstance == null) {
            synchronized (BinderFetchServiceUtil.class) {
                if (mInstance == null) {
                    mInstance = new BinderFetchServiceUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 通过ContentProvider获取FetchService
     */
    private void getFetcherBinder(Context context) {
        Bundle bundle = null;
        Uri uri = Uri.parse("content://com.alderen.ip.binder.BinderProvider");

        try {
            // A failed or refused provider call leaves bundle null, so mService stays null;
            // getServiceBinder then hits a NullPointerException on mService.getService, catches it
            // and returns null.
            bundle = context.getContentResolver().call(uri, "@", null, null);
        } catch (Exception e) {

        }

        if (bundle != null) {
            mBinder = bundle.getBinder("fetchBinder");
            mService = IServiceFetcher.Stub.asInterface(mBinder);
            try {
                // Linking to death is what lets binderDied clear mService when the remote process
                // goes away.
                mBinder.linkToDeath(mDeathRecipient, Binder.FLAG_ONEWAY);
            } catch (RemoteException e) {
                e.printStackTrace();
            }


        }
    }

    IBinder getServiceBinder(Context context,String serviceName) {
        IBinder binder = null;
        try {
            if(mService == null) {
                //Binder死亡后mService会被置空，
                //此时重新getFetcherBinder，
                //然后通过getService再次刷新它。
                getFetcherBinder(context);
            }
            binder = mService.getService(serviceName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return binder;
    }


    //接收Binder死亡通知
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            //解除监听并置空mService，下次调用时重新获取
            if (mBinder != null) {
                mBinder.unlinkToDeath(mDeathRecipient, 0);
            }
            mService = null;
        }
    };
}
