/*
 * Moves one motor to a requested angle over a requested time. parseRequest decodes the angle, adds
 * the motor's degree offset and scales the time; execute hands these to
 * MiniRobot.get().writeMotor. parseResponse turns the result code into a one-byte reply.
 */
package com.alderen.ip.adapter.mini.cmd;

import com.alderen.ip.adapter.mini.constants.AdapterConstants;
import com.alderen.ip.adapter.mini.constants.AdapterConstants.CMD;
import com.alderen.ip.adapter.mini.constants.AdapterConstants.REQUEST_POS;
import com.alderen.ip.adapter.mini.sdk.MiniRobot;
import com.alderen.ip.adapter.mini.utils.LogUtils;

public class WriteMotorCmd extends BaseCmd {
	private final static String TAG = "Mini-WriteMotorCmd";
	
	private byte mMotorId;
	private int mMotorDeg;
	private int mRuntime;
	private int mResult;

	private boolean isExecuteSuc() {
		return mResult == AdapterConstants.RESULT.OK;
	}
	
	public int getMotorDeg(){
		return mMotorDeg;
	}

	public int getMotorId(){
		return mMotorId;
	}

	private int[] getOffsets() {
		return MiniRobot.get().getDegreeOffsets();
	}

	/**
	 * Ids index the table from 1; a null table or an id outside it yields 0, leaving the angle
	 * unchanged.
	 */
	private static int getOffset(int[] offsets, int motorId) {
		int index = motorId - 1;
		if (offsets == null || index < 0 || index >= offsets.length) {
			return 0;
		}
		return offsets[index];
	}

	@Override
	public boolean isResponse10() {
		return false;
	}

	@Override
	public boolean isMyType(byte[] request) {
		return request[REQUEST_POS.CMD] == CMD.WRITE_MOTOR_DEGREE
				&& request[REQUEST_POS.PARAM1] != AdapterConstants.PARAM1.MOTION_STOP;
	}

	@Override
	public void parseRequest(byte[] request) {
		int[] offset = getOffsets();
		mMotorId = request[REQUEST_POS.ID];
		int motorOffset = getOffset(offset, mMotorId);
		// PARAM1 is masked to 0..255 first, e.g. 0x80 with offset 5 gives 133; 0xFF never arrives
		// because isMyType routes it to StopMotorCmd.
		mMotorDeg = (request[REQUEST_POS.PARAM1] & 0xFF) + motorOffset;
		// PARAM2 is not masked, so 5 gives 100 but bytes from 0x80 up give negative runtimes.
		mRuntime = request[REQUEST_POS.PARAM2] * 20;
		LogUtils.d(TAG, "parseRequest() motorId: " + mMotorId + ", motorDeg: " + mMotorDeg  + ", runtime: " + mRuntime + ", offset: " + motorOffset + ", param1: " + (request[REQUEST_POS.PARAM1]&0xff));
	}

	@Override
	public boolean execute() {
		LogUtils.d(TAG,"execute()");
		mResult = MiniRobot.get().writeMotor(mMotorId, mMotorDeg, mRuntime);
        LogUtils.d(TAG,"execute() motorId: " + mMotorId + ", motorDeg: " + mMotorDeg  + ", runtime: " + mRuntime);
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
		// Success sends id plus SUC; each listed failure adds its own extra code to that sum.
		byte responseByte = (byte) (mMotorId + AdapterConstants.STATE.SUC);
		if (!isExecuteSuc()) {
			switch (mResult) {
			case AdapterConstants.RESULT.TEMPERATURE_HIGH:
				// The sum wraps: motor 3 gives 0xAD + 0xC3 = 0x170, sent as 0x70.
				responseByte = (byte) (mMotorId
						+ AdapterConstants.STATE.SUC + 0xC3);
				break;
			case AdapterConstants.RESULT.VOLTAGE_LOW:
				responseByte = (byte) (mMotorId
						+ AdapterConstants.STATE.SUC + 0xA5);
				break;
			case AdapterConstants.RESULT.VOLTAGE_HIGH:
				responseByte = (byte) (mMotorId
						+ AdapterConstants.STATE.SUC + 0x96);
				break;
			case AdapterConstants.RESULT.CURRENT_OVER:
				responseByte = (byte) (mMotorId
						+ AdapterConstants.STATE.SUC + 0xE1);
				break;
			case AdapterConstants.RESULT.FUSE_ERR:
				responseByte = (byte) (mMotorId
						+ AdapterConstants.STATE.SUC + 0xB4);
				break;
			case AdapterConstants.RESULT.PWM_ERR:
				responseByte = (byte) (mMotorId
						+ AdapterConstants.STATE.SUC + 0xD2);
				break;
			default:
				// Adding 0xFF wraps to one below the success byte, e.g. motor 3 gives 0xAC.
				responseByte = (byte) (mMotorId
						+ AdapterConstants.STATE.SUC + 0xFF);
				break;
			}
		}
		buildOneByteResponse(response, responseByte);
	}
}
