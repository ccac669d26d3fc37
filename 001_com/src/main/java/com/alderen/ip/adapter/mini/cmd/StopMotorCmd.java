/*
 * Stops one motor when a write-degree request carries MOTION_STOP in PARAM1. It calls
 * MiniRobot.get().stopMotor and answers with a single byte, the motor id plus the state code, so
 * execute must run before parseResponse.
 */
package com.alderen.ip.adapter.mini.cmd;

import com.alderen.ip.adapter.mini.constants.AdapterConstants;
import com.alderen.ip.adapter.mini.constants.AdapterConstants.CMD;
import com.alderen.ip.adapter.mini.constants.AdapterConstants.REQUEST_POS;
import com.alderen.ip.adapter.mini.sdk.MiniRobot;
import com.alderen.ip.adapter.mini.utils.LogUtils;

public class StopMotorCmd extends BaseCmd {
	private final static String TAG = "Mini-StopMotorCmd";
	
	private byte mMotorId;
	private int mResult;

	private boolean isExecuteSuc() {
		return mResult == AdapterConstants.RESULT.OK;
	}

	@Override
	public boolean isResponse10() {
		return false;
	}

	@Override
	public boolean isMyType(byte[] request) {
		// Pairs with WriteMotorCmd.isMyType, which takes the same command byte with any other
		// PARAM1, so each write-degree request matches exactly one of the two.
		return request[REQUEST_POS.CMD] == CMD.WRITE_MOTOR_DEGREE
				&& request[REQUEST_POS.PARAM1] == AdapterConstants.PARAM1.MOTION_STOP;
	}

	@Override
	public void parseRequest(byte[] request) {
		mMotorId = request[REQUEST_POS.ID];
		LogUtils.d(TAG, "parseRequest() motorId: " + mMotorId);
	}

	@Override
	public boolean execute() {
		LogUtils.d(TAG,"execute()");
		mResult = MiniRobot.get().stopMotor(mMotorId);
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
		// The sum wraps to a byte: motor 3 gives 0xAD on success (3 + 0xAA) and 0xF1 on failure (3
		// + 0xEE).
		byte responseByte = (byte) (mMotorId + errCode);
		buildOneByteResponse(response, responseByte);
	}
}
