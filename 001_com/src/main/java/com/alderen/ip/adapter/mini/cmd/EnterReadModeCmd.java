/*
 * Puts one motor into read mode. parseRequest keeps the motor id, execute passes it to
 * MiniRobot.get().enterReadMode and stores the code, and parseResponse echoes the id in a framed
 * packet. The state byte is SUC when the code equals RESULT.OK and ERR otherwise, so execute must
 * run before parseResponse.
 */
package com.alderen.ip.adapter.mini.cmd;

import com.alderen.ip.adapter.mini.constants.AdapterConstants;
import com.alderen.ip.adapter.mini.constants.AdapterConstants.CMD;
import com.alderen.ip.adapter.mini.constants.AdapterConstants.REQUEST_POS;
import com.alderen.ip.adapter.mini.sdk.MiniRobot;
import com.alderen.ip.adapter.mini.utils.LogUtils;

public class EnterReadModeCmd extends BaseCmd {
	private final static String TAG = "Mini-EnterReadModeCmd";
	
	private byte mMotorId;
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
		return request[REQUEST_POS.CMD] == CMD.ENTER_READ_MODE;
	}

	@Override
	public void parseRequest(byte[] request) {
		mMotorId = request[REQUEST_POS.ID];
		LogUtils.d(TAG, "parseRequest() motorId: " + mMotorId);
	}

	@Override
	public boolean execute() {
		LogUtils.d(TAG,"execute()");
		mResult = MiniRobot.get().enterReadMode(mMotorId);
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
		// All four params are zero; the reply carries only the id and state.
		buildBaseResponse(response, mMotorId, errCode, (byte) 0, (byte) 0,
				(byte) 0, (byte) 0);
	}
}
