/*
 * Exposes servo motor control to SDK callers as a singleton over MotorUtil. Before each call, SDK
 * MotorBeans are copied into control-module MotorBeans holding only id and absolute degree, and
 * SDK listeners are wrapped in control-module MotorListeners; run time goes to MotorUtil as a
 * separate argument. Every MotorUtil call is wrapped so that an exception becomes the EXCEPTION
 * code and any other result is returned unchanged. initialize and uninitialize only log, so no
 * call order is needed, though the first get() also starts logging through LogApi.
 */
package com.alderen.ip.sdk.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alderen.ip.ctrl_motor.bean.MotorBean;
import com.alderen.ip.ctrl_motor.listener.MotorListener;
import com.alderen.ip.ctrl_motor.util.MotorUtil;
import com.alderen.ip.log.LogUtils;
import com.alderen.ip.sdk.constants.SdkConstants;
import com.alderen.ip.sdk.service.MotorService;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK舵机模块Api实现.
 */
public class MotorApi extends BaseApi<MotorApi> implements MotorService {
	private static final String TAG = "sdk: MotorApi";

	/**
	 * Touching LogApi first makes LogUtils.init() run before the version line below is logged.
	 */
	private MotorApi() {
		LogApi.get();
		LogUtils.e("UbtSDK", "SDK VERSION: v1.7.3-Mini");
	}

	public static MotorApi get() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		private static final MotorApi INSTANCE = new MotorApi();
	}

	@Override
	public MotorApi initialize(Context context) {
		LogUtils.i(TAG, "initialize()");
		return this;
	}

	@Override
	public void uninitialize() {
		LogUtils.i(TAG, "uninitialize()");
	}

	/**
	 * Copies only id and absolute degree; run time is not put in the control bean and is passed
	 * separately.
	 */
	@NonNull
	private static MotorBean motorBeanAdapter(@NonNull com.alderen.ip.sdk.bean.MotorBean motorBean) {
		MotorBean adapterBean = new MotorBean();
		adapterBean.setId(motorBean.getMotorId());
		adapterBean.setDeg(motorBean.getMotorAbsoluteDegree());
		return adapterBean;
	}

	@Nullable
	private static List<MotorBean> motorBeanListAdapter(
			@Nullable List<com.alderen.ip.sdk.bean.MotorBean> motorBeanList) {
		// Null in gives null out, and an empty list gives an empty list. A null element throws
		// NullPointerException in motorBeanAdapter, which setMotors then reports as EXCEPTION.
		if (motorBeanList == null) {
			return null;
		}
		List<MotorBean> adapterBeanList = new ArrayList<>();
		for (com.alderen.ip.sdk.bean.MotorBean motorBean : motorBeanList) {
			adapterBeanList.add(motorBeanAdapter(motorBean));
		}
		return adapterBeanList;
	}

	@Nullable
	private static MotorListener motorListenerAdapter(
			final com.alderen.ip.sdk.listener.MotorListener motorListener) {
		// A null listener stays null rather than becoming a wrapper.
		return (motorListener == null) ? null : new MotorListener() {
			@Override
			public void onStart() {
				motorListener.onStart();
			}

			@Override
			public void onComplete() {
				motorListener.onComplete();
			}

			@Override
			public void onError(int error) {
				motorListener.onError(error);
			}

			@Override
			public void onCancel() {
				motorListener.onCancel();
			}
		};
	}

	@Override
	public int getMotors(int[] outMotorId, int[] outMotorDegree) {
		LogUtils.d(TAG, "getMotors()");
		// EXCEPTION is returned when MotorUtil throws. Otherwise the result is MotorUtil's code
		// unchanged, and the out arrays are filled by MotorUtil.
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			ret = MotorUtil.getMotors(outMotorId, outMotorDegree);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "getMotors() ret: " + ret);
		return ret;
	}

	@Override
	public int setMotor(com.alderen.ip.sdk.bean.MotorBean motorBean,
						com.alderen.ip.sdk.listener.MotorListener motorListener, int[] outOperationId) {
		LogUtils.d(TAG, "setMotor()");
		// A null bean counts as nothing to do: it returns 0 without calling MotorUtil, so
		// outOperationId is left untouched.
		if (motorBean == null) {
			LogUtils.i(TAG, "setMotor() motorBean is null, return 0");
			return 0;
		}
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			ret = MotorUtil.setMotor(motorBeanAdapter(motorBean), motorBean.getMotorRunMilli(),
					motorListenerAdapter(motorListener), outOperationId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "setMotor() ret: " + ret);
		return ret;
	}

	@Override
	public int setMotors(List<com.alderen.ip.sdk.bean.MotorBean> motorBeanList,
			com.alderen.ip.sdk.listener.MotorListener motorListener, int[] outOperationId) {
		LogUtils.d(TAG, "setMotors()");
		// A null or empty list likewise returns 0 without reaching MotorUtil.
		if (motorBeanList == null || motorBeanList.size() == 0) {
			LogUtils.i(TAG, "setMotors() motorBeanList is null or empty, return 0");
			return 0;
		}

		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			// All motors share one run time, taken from the first bean; for beans with run times
			// 500 and 800, both move with 500.
			ret = MotorUtil.setMotors(motorBeanListAdapter(motorBeanList),
					motorBeanList.get(0).getMotorRunMilli(), motorListenerAdapter(motorListener),
					outOperationId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "setMotors() ret: " + ret);
		return ret;
	}

	@Override
	public int cancelOperation(int operationId, boolean[] outIsSuccessful) {
		LogUtils.d(TAG, "cancelOperation()");
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			// Same EXCEPTION fallback; outIsSuccessful is passed to MotorUtil unchanged.
			ret = MotorUtil.cancelOperation(operationId, outIsSuccessful);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "cancelOperation() ret: " + ret);
		return ret;
	}

	@Override
	public int cancelAllOperation(boolean[] outIsSuccessful) {
		LogUtils.d(TAG, "cancelAllOperation()");
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			ret = MotorUtil.cancelAllOperation(outIsSuccessful);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "cancelAllOperation() ret: " + ret);
		return ret;
	}

	@Override
	public int enterReadMode(boolean[] outIsSuccessful) {
		// Entering, exiting and checking read mode each pass one out array to MotorUtil and use
		// the same EXCEPTION fallback.
		LogUtils.d(TAG, "enterReadMode()");
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			ret = MotorUtil.enterReadMode(outIsSuccessful);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "enterReadMode() ret: " + ret);
		return ret;
	}

	@Override
	public int exitReadMode(boolean[] outIsSuccessful) {
		LogUtils.d(TAG, "exitReadMode()");
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			ret = MotorUtil.exitReadMode(outIsSuccessful);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "exitReadMode() ret: " + ret);
		return ret;
	}

	@Override
	public int checkReadMode(int[] outReadMode) {
		LogUtils.d(TAG, "checkReadMode()");
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			ret = MotorUtil.checkReadMode(outReadMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logged at debug level, unlike the info-level results of the methods above.
		LogUtils.d(TAG, "checkReadMode() ret: " + ret);
		return ret;
	}

	@Override
	public int clearMotorProtect(int motorId, boolean[] outIsSuccessful) {
		LogUtils.d(TAG, "clearMotorProtect()");
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			ret = MotorUtil.clearMotorProtect(motorId, outIsSuccessful);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d(TAG, "clearMotorProtect() ret: " + ret);
		return ret;
	}

	@Override
	public int clearAllMotorsProtect(boolean[] outIsSuccessful) {
		LogUtils.d(TAG, "clearAllMotorsProtect()");
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			ret = MotorUtil.clearAllMotorsProtect(outIsSuccessful);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d(TAG, "clearAllMotorsProtect() ret: " + ret);
		return ret;
	}

    @Override
    public int setMinDegrees(@NonNull int[] degrees) {
		LogUtils.d(TAG, "setMinDegrees()");
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			// No length or range check on degrees is done here.
			ret = MotorUtil.setMinDegrees(degrees);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d(TAG, "setMinDegrees() ret: " + ret);
		return ret;
    }

    @Override
    public int setMaxDegrees(@NonNull int[] degrees) {
		LogUtils.d(TAG, "setMaxDegrees()");
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			// As with setMinDegrees, degrees goes to MotorUtil without checks.
			ret = MotorUtil.setMaxDegrees(degrees);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d(TAG, "setMaxDegrees() ret: " + ret);
		return ret;
    }
}
