/*
 * Exposes instant motor moves to SDK callers as a singleton over MotorInstantUtil, copying SDK
 * MotorBeans into control-module beans of id and absolute degree. Unlike MotorApi, these calls
 * return nothing and catch no exceptions, so a failure in MotorInstantUtil reaches the caller.
 * sequence is forwarded unchanged.
 */
package com.alderen.ip.sdk.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alderen.ip.ctrl_motor.bean.MotorBean;
import com.alderen.ip.ctrl_motor_instant.util.MotorInstantUtil;
import com.alderen.ip.log.LogUtils;
import com.alderen.ip.sdk.service.MotorInstantService;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK极速控动模块Api实现.
 */
public class MotorInstantApi extends BaseApi<MotorInstantApi> implements MotorInstantService {
	private static final String TAG = "sdk: MotorInstantApi";

	private MotorInstantApi() {}

	public static MotorInstantApi get() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		private static final MotorInstantApi INSTANCE = new MotorInstantApi();
	}

	@Override
	public MotorInstantApi initialize(Context context) {
		LogUtils.i(TAG, "initialize()");
		return this;
	}

	@Override
	public void uninitialize() {
		LogUtils.i(TAG, "uninitialize()");
	}

	/**
	 * Same copy as in MotorApi: run time stays out of the bean and goes to MotorInstantUtil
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
		if (motorBeanList == null) {
			return null;
		}
		List<MotorBean> adapterBeanList = new ArrayList<>();
		for (com.alderen.ip.sdk.bean.MotorBean motorBean : motorBeanList) {
			adapterBeanList.add(motorBeanAdapter(motorBean));
		}
		return adapterBeanList;
	}

	@Override
	public void setMotorInstantly(com.alderen.ip.sdk.bean.MotorBean motorBean, long sequence) {
		LogUtils.d(TAG, "setMotorInstantly() motorBean: " + motorBean + ", sequence: " + sequence);
		// A null bean makes the call a no-op, with nothing sent to MotorInstantUtil.
		if (motorBean == null) {
			LogUtils.i(TAG, "setMotor() motorBean is null");
			return;
		}

		MotorInstantUtil.setMotorInstantly(motorBeanAdapter(motorBean), motorBean.getMotorRunMilli(), sequence);
	}

	@Override
	public void setMotorsInstantly(List<com.alderen.ip.sdk.bean.MotorBean> motorBeanList, long sequence) {
		LogUtils.d(TAG, "setMotorsInstantly() motorBeanList: " + motorBeanList + ", sequence: " + sequence);
		if (motorBeanList == null || motorBeanList.size() == 0) {
			LogUtils.i(TAG, "setMotors() motorBeanList is null or empty, return");
			return;
		}

		// One run time for all motors, read from the first bean; the non-empty check above
		// guarantees that get(0) exists.
		MotorInstantUtil.setMotorsInstantly(motorBeanListAdapter(motorBeanList),
				motorBeanList.get(0).getMotorRunMilli(), sequence);
	}
}
