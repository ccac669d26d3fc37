/*
 * Reads one motor's current angle and reports it alongside a stored target angle. execute
 * subtracts that motor's degree offset from the raw reading, and parseResponse packs target and
 * current angle into the four params of a framed packet.
 */
package com.alderen.ip.adapter.mini.cmd;

import android.util.SparseArray;

import com.alderen.ip.adapter.mini.constants.AdapterConstants;
import com.alderen.ip.adapter.mini.constants.AdapterConstants.CMD;
import com.alderen.ip.adapter.mini.constants.AdapterConstants.REQUEST_POS;
import com.alderen.ip.adapter.mini.sdk.MiniRobot;
import com.alderen.ip.adapter.mini.utils.LogUtils;

public class ReadMotorCmd extends BaseCmd {
	private final static String TAG = "Mini-ReadMotorCmd";
	
	private byte mMotorId;

	/**
	 * Keyed by motor id and filled through setMotorTargetDeg; an id with no entry reads as target
	 * 0.
	 */
	private final SparseArray<Integer> mTargetDegreeMap = new SparseArray<>();
	private int mMotorCurrentDeg;

	public void setMotorTargetDeg(int motorId, int motorTargetDeg) {
		this.mTargetDegreeMap.put(motorId, motorTargetDeg);
	}

	private int getMotorTargetDeg() {
		Integer motorTargetDeg = mTargetDegreeMap.get(mMotorId);
		return motorTargetDeg != null ? motorTargetDeg : 0;
	}

	private boolean isExecuteSuc() {
		// Any negative angle counts as failure, whether set as -1 below or produced by a raw
		// reading under the offset.
		return mMotorCurrentDeg >= 0;
	}

	private int[] getOffsets() {
		return MiniRobot.get().getDegreeOffsets();
	}

	@Override
	public boolean isResponse10() {
		return true;
	}

	@Override
	public boolean isMyType(byte[] request) {
		return request[REQUEST_POS.CMD] == CMD.READ_MOTOR_CURRENT;
	}

	@Override
	public void parseRequest(byte[] request) {
		mMotorId = request[REQUEST_POS.ID];
		LogUtils.d(TAG, "parseRequest() motorId: " + mMotorId);
	}

	@Override
	public boolean execute() {
		int[] offsets = getOffsets();
		// Ids are 1-based, so id 1 uses offsets[0]; a raw reading of 100 with offset 10 gives 90.
		int index = mMotorId - 1;
		if (offsets == null || index < 0 || index >= offsets.length) {
			mMotorCurrentDeg = -1;
		} else {
			mMotorCurrentDeg = MiniRobot.get().readMotor(mMotorId) - offsets[index];
		}
        LogUtils.d(TAG,"execute() current deg: " + mMotorCurrentDeg);
		LogUtils.d(TAG,"execute() target deg: " + getMotorTargetDeg());
		return isExecuteSuc();
	}

	@Override
	public int getErrCode() {
		return 0;
	}

	@Override
	public String getErrMsg() {
		return null;
	}

	@Override
	public void parseResponse(byte[] response) {
		int targetDeg = getMotorTargetDeg();
		// Each angle goes out big-endian, e.g. target 300 (0x012C) gives 0x01, 0x2C and current -1
		// gives 0xFF, 0xFF.
		byte param1 = (byte) (targetDeg >> 8 & 0xFF);
		byte param2 = (byte) (targetDeg & 0xFF);
		byte param3 = (byte) (mMotorCurrentDeg >> 8 & 0xFF);
		byte param4 = (byte) (mMotorCurrentDeg & 0xFF);
		byte errCode = isExecuteSuc() ? AdapterConstants.STATE.SUC
				: AdapterConstants.STATE.ERR;
		buildBaseResponse(response, mMotorId, errCode, param1, param2, param3,
				param4);
	}
}
