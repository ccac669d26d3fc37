/*
 * Exposes the infrared module to SDK callers as a lazily created singleton that forwards start and
 * stop to InfraredUtil. The caller's SDK listener is wrapped in a control-module InfraredListener
 * whose four callbacks each forward to it. Any exception from InfraredUtil is caught and turned
 * into the EXCEPTION code.
 */
package com.alderen.ip.sdk.api;

import android.support.annotation.Nullable;

import com.alderen.ip.ctrl_infrared.listener.InfraredListener;
import com.alderen.ip.ctrl_infrared.util.InfraredUtil;
import com.alderen.ip.log.LogUtils;
import com.alderen.ip.sdk.constants.SdkConstants;
import com.alderen.ip.sdk.service.InfraredService;

public class InfraredApi implements InfraredService {
	private static final String TAG = "sdk: InfraredApi";

	private InfraredApi() {}

	public static InfraredApi get() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * The holder class is loaded only on the first get(), so the instance is built lazily and the
	 * JVM's class initialization makes its creation thread-safe.
	 */
	private static class SingletonHolder {
		private static final InfraredApi INSTANCE = new InfraredApi();
	}

	@Nullable
	private InfraredListener infraredListenerAdapter(
			final com.alderen.ip.sdk.listener.InfraredListener infraredListener) {
		// A null listener stays null, so InfraredUtil receives no callback object rather than a
		// wrapper around null.
		return (infraredListener == null) ? null : new InfraredListener() {
			@Override
			public void onStart() {
				infraredListener.onStart();
			}

			@Override
			public void onAlert() {
				infraredListener.onAlert();
			}

			@Override
			public void onStop() {
				infraredListener.onStop();
			}

			@Override
			public void onError(int error) {
				infraredListener.onError(error);
			}
		};
	}

	@Override
	public int start(int intervalMilli, com.alderen.ip.sdk.listener.InfraredListener infraredListener) {
		LogUtils.d(TAG, "start() intervalMilli: " + intervalMilli);
		// EXCEPTION is returned if InfraredUtil throws. Otherwise InfraredUtil's code is passed
		// through unchanged.
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			ret = InfraredUtil.start(intervalMilli, infraredListenerAdapter(infraredListener));
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "start() intervalMilli: " + intervalMilli + ", ret: " + ret);
		return ret;
	}

	@Override
	public int stop() {
		LogUtils.d(TAG, "stop()");
		// Same EXCEPTION fallback as start(); InfraredUtil's stop code is returned unchanged.
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			ret = InfraredUtil.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "stop() ret: " + ret);
		return ret;
	}
}
