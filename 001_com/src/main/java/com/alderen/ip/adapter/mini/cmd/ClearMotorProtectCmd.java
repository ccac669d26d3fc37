/*
 * Clears one motor's protection state. It takes the motor id from the request, passes it to
 * MiniRobot.get().clearMotorProtect in execute, and replies with a framed packet whose state byte
 * is SUC only when the returned code equals RESULT.OK.
 */
package com.alderen.ip.adapter.mini.cmd;

import com.alderen.ip.adapter.mini.constants.AdapterConstants;
import com.alderen.ip.adapter.mini.constants.AdapterConstants.CMD;
import com.alderen.ip.adapter.mini.constants.AdapterConstants.REQUEST_POS;
import com.alderen.ip.adapter.mini.sdk.MiniRobot;
import com.alderen.ip.adapter.mini.utils.LogUtils;

public class ClearMotorProtectCmd extends BaseCmd {
	private final static String TAG = "Mini-ClearMotorProtectCmd";
	
	private byte mMotorId;
	/**
	 * Defaults to 0, which equals RESULT.OK, so parseResponse reports success if execute has not
	 * run.
	 */
	private int mResult;

	private boolean isExecuteSuc() {
		return mResult == AdapterConstants.RESULT.OK;
	}

	@Override
	public boolean isResponse10() {
		return true;
	}

	@Override
	public boolean isMyType(byte[] request) {
		return request[REQUEST_POS.CMD] == CMD.CLEAR_MOTOR_PROTECT;
	}

	@Override
	public void parseRequest(byte[] request) {
		mMotorId = request[REQUEST_POS.ID];
		LogUtils.d(TAG, "parseRequest() motorId: " + mMotorId);
	}

	@Override
	public boolean execute() {
		LogUtils.d(TAG,"execute()");
		mResult = MiniRobot.get().clearMotorProtect(mMotorId);
		LogUtils.d(TAG,"execute() result: " + mResult);
		return isExecuteSuc();
	}

	@Override
	public int getErrCode() {
		return AdapterConstants.RESULT.OK;
	}

	@Override
	public String getErrMsg() {
		return null;
	}

	@Override
	public void parseResponse(byte[] response) {
		byte errCode = isExecuteSuc() ? AdapterConstants.STATE.SUC
				: AdapterConstants.STATE.ERR;
		// PARAM1 is CLEAR_PROTECT_PWM and the other params are zero whatever the outcome; only the
		// id and state vary.
		buildBaseResponse(response, mMotorId, errCode, AdapterConstants.PARAM1.CLEAR_PROTECT_PWM, 
				(byte) 0, (byte) 0, (byte) 0);
	}
}
