/*
 * Defines the contract for one motor command built from a ten-byte request. A subclass claims a
 * request in isMyType, copies its fields in parseRequest, runs it in execute, then writes its
 * reply in parseResponse. The subclasses here keep state between those calls, so they must run in
 * that order.
 */
package com.alderen.ip.adapter.mini.cmd;

import com.alderen.ip.adapter.mini.constants.AdapterConstants.RESPONSE_POS;

public abstract class BaseCmd {
	void buildBaseResponse(byte[] response, byte id, byte state, byte param1,
			byte param2, byte param3, byte param4) {
		response[RESPONSE_POS.HEADER1] = (byte) 0xFA;
		response[RESPONSE_POS.HEADER2] = (byte) 0xAF;
		response[RESPONSE_POS.ID] = id;
		response[RESPONSE_POS.STATE] = state;
		response[RESPONSE_POS.PARAM1] = param1;
		response[RESPONSE_POS.PARAM2] = param2;
		response[RESPONSE_POS.PARAM3] = param3;
		response[RESPONSE_POS.PARAM4] = param4;
		// checksum is the byte sum of id, state and the four params
		byte checksum = 0;
		// The compound += casts back to byte, so the sum wraps modulo 256, e.g. id 0x01 with state
		// 0xAA and zero params gives 0xAB.
		for (int i = RESPONSE_POS.ID; i < RESPONSE_POS.CHECKSUM; i++) {
			checksum += response[i];
		}
		response[RESPONSE_POS.CHECKSUM] = checksum;
		response[RESPONSE_POS.ENDCODE] = (byte) 0xED;
	}

	void buildOneByteResponse(byte[] response, byte responseByte) {
		response[0] = responseByte;
	}

	/**
	 * In the subclasses here, true means parseResponse fills the ten-byte packet and false means
	 * it writes only response[0].
	 */
	public abstract boolean isResponse10();

	public abstract boolean isMyType(byte[] request);

	public abstract void parseRequest(byte[] request);

	public abstract boolean execute();

	public abstract int getErrCode();

	public abstract String getErrMsg();

	public abstract void parseResponse(byte[] response);
}
