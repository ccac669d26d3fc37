/*
 * Exposes LED control as a singleton whose initialize and uninitialize only log. setLed forwards
 * to LedUtil, returning 0 on success and EXCEPTION on any exception. setLedAdapter installs a
 * control-module LedAdapter in LedUtil that forwards each setLed to the caller's SDK adapter.
 */
package com.alderen.ip.sdk.api;

import android.content.Context;

import com.alderen.ip.ctrl_motor.util.LedUtil;
import com.alderen.ip.log.LogUtils;
import com.alderen.ip.sdk.adapter.LedAdapter;
import com.alderen.ip.sdk.constants.SdkConstants;
import com.alderen.ip.sdk.service.LedService;

public class LedApi extends BaseApi<LedApi> implements LedService {
	private static final String TAG = "sdk: LedApi";

	private LedApi() {}

	public static LedApi get() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		private static final LedApi INSTANCE = new LedApi();
	}

	@Override
	public LedApi initialize(Context context) {
		LogUtils.i(TAG, "initialize()");
		return this;
	}

	@Override
	public void uninitialize() {
		LogUtils.i(TAG, "uninitialize()");
	}

	@Override
	public int setLed(int ledId, int color, int frequency) {
		LogUtils.d(TAG, "setLed() ledId: " + ledId + ", color: " + color + ", frequency: " + frequency);
		int ret = SdkConstants.ErrorCode.EXCEPTION;
		try {
			LedUtil.setLed(ledId, color, frequency);
			// LedUtil.setLed returns nothing, so 0 is reported whenever it returns without
			// throwing.
			ret = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "setLed() ledId: " + ledId + ", color: " + color + ", frequency: " + frequency + ", ret: " + ret);
		return ret;
	}

	@Override
	public void setLedAdapter(final LedAdapter ledAdapter) {
		LogUtils.d(TAG, "setLedAdapter()");
		LedUtil.setLedAdapter(new com.alderen.ip.ctrl_motor.adapter.LedAdapter() {
			@Override
			public void setLed(int ledId, int ledColor, int ledFrequency) {
				// A null adapter is still installed as a wrapper, one that ignores every setLed,
				// instead of being passed to LedUtil as null.
				if (ledAdapter != null) {
					ledAdapter.setLed(ledId, ledColor, ledFrequency);
				}
			}
		});
	}
}
