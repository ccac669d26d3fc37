/*
 * Exposes motion playback and the action bean store to SDK callers as a singleton over MotionUtil.
 * Call initialize before playMotion, cancelOperation or cancelAllOperations: these three check a
 * volatile flag and return API_ERR_UNINITIALIZE until it is set, and again after uninitialize.
 * Each of them also turns an exception from MotionUtil into EXCEPTION. The ActionBean methods skip
 * both the flag check and the try/catch and go straight to MotionUtil, so their exceptions reach
 * the caller.
 */
package com.alderen.ip.sdk.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alderen.ip.ctrl_motor.bean.ActionBean;
import com.alderen.ip.ctrl_motor.listener.MotionListener;
import com.alderen.ip.ctrl_motor.util.MotionUtil;
import com.alderen.ip.log.LogUtils;
import com.alderen.ip.sdk.constants.SdkConstants;
import com.alderen.ip.sdk.service.MotionService;

public class MotionApi extends BaseApi<MotionApi> implements MotionService {
	private static final String TAG = "sdk: MotionApi";

	/**
	 * volatile so that a change made by initialize or uninitialize on one thread is seen by the
	 * play and cancel checks on other threads.
	 */
	private volatile boolean mIsInitialized = false;

	private MotionApi() {}

	public static MotionApi get() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		private static final MotionApi INSTANCE = new MotionApi();
	}

	@Override
	public MotionApi initialize(Context context) {
		LogUtils.i(TAG, "initialize()");
		MotionUtil.initialize(context);
		// Set only after MotionUtil.initialize returns; if that throws, the flag stays false and
		// play and cancel calls keep being refused.
		mIsInitialized = true;
		return this;
	}

	@Override
	public void uninitialize() {
		LogUtils.i(TAG, "uninitialize()");
		// Cleared before MotionUtil.uninitialize, so later calls return API_ERR_UNINITIALIZE instead
		// of reaching MotionUtil while it is being torn down.
		mIsInitialized = false;
		MotionUtil.uninitialize();
	}

	@Nullable
	private static MotionListener motionListenerAdapter(
			final com.alderen.ip.sdk.listener.MotionListener motionListener) {
		// A null listener is passed on as null instead of as a wrapper.
		return (motionListener == null) ? null : new MotionListener() {
			@Override
			public void onStart() {
				motionListener.onStart();
			}

			@Override
			public void onComplete() {
				motionListener.onComplete();
			}

			@Override
			public void onError(int error) {
				motionListener.onError(error);
			}

			@Override
			public void onCancel() {
				motionListener.onCancel();
			}
		};
	}

	@Override
	public int playMotion(String name, int count, com.alderen.ip.sdk.listener.MotionListener motionListener,
						  int[] outOperationId) {
		LogUtils.d(TAG, "playMotion() itemName: " + name);
		// API_ERR_UNINITIALIZE means initialize has not been called, or uninitialize has run
		// since.
		if (!mIsInitialized) {
			LogUtils.e(TAG, "playMotion() not initialize yet");
			return SdkConstants.ErrorCode.API_ERR_UNINITIALIZE;
		}

		// EXCEPTION is returned if MotionUtil throws. Otherwise MotionUtil's code is passed
		// through.
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			// outOperationId is handed to MotionUtil unchanged; nothing here reads or checks it.
			ret = MotionUtil.play(name, count, motionListenerAdapter(motionListener), outOperationId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "playMotion() itemName: " + name + ", ret: " + ret);
		return ret;
	}

	@Override
	public int cancelOperation(int operationId, boolean[] outIsSuccessful) {
		LogUtils.d(TAG, "cancelOperation()");
		if (!mIsInitialized) {
			LogUtils.e(TAG, "cancelOperation() not initialize yet");
			return SdkConstants.ErrorCode.API_ERR_UNINITIALIZE;
		}

		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			// outIsSuccessful goes to MotionUtil unchanged; this method reads nothing from it.
			ret = MotionUtil.cancel(operationId, outIsSuccessful);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "cancelOperation() ret: " + ret);
		return ret;
	}

	@Override
	public int cancelAllOperations(boolean[] outIsSuccessful) {
		LogUtils.d(TAG, "cancelAllOperations()");
		if (!mIsInitialized) {
			LogUtils.e(TAG, "cancelAllOperations() not initialize yet");
			return SdkConstants.ErrorCode.API_ERR_UNINITIALIZE;
		}

		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			ret = MotionUtil.cancelAll(outIsSuccessful);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "cancelAllOperations() ret: " + ret);
		return ret;
	}

	@Override
	public ActionBean getActionBean(@NonNull String name) {
		// No initialization check or try/catch here, unlike the play and cancel calls.
		ActionBean actionBean = MotionUtil.getActionBean(name);
		LogUtils.i(TAG, "getActionBean() name: " + name + ", actionBean: " + actionBean);
		return actionBean;
	}

	@Override
	public ActionBean putActionBean(@NonNull ActionBean actionBean) {
		// Returns whatever MotionUtil.putActionBean returns, and logs it beside the new bean.
		ActionBean prevActionBean = MotionUtil.putActionBean(actionBean);
		LogUtils.i(TAG, "putActionBean() actionBean: " + actionBean + ", prevActionBean: " + prevActionBean);
		return prevActionBean;
	}

	@Override
	public ActionBean removeActionBean(@NonNull String name) {
		ActionBean removedActionBean = MotionUtil.removeActionBean(name);
		LogUtils.i(TAG, "removeActionBean() name: " + name + ", removedActionBean: " + removedActionBean);
		return removedActionBean;
	}

	@Override
	public void clearActionBeans() {
		// The log line comes after the call, so it appears only when clearing did not throw.
		MotionUtil.clearActionBeans();
		LogUtils.i(TAG, "clearActionBeans()");
	}
}
