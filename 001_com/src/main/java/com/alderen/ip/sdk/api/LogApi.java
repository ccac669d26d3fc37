/*
 * Singleton whose first get() runs LogUtils.init(), then lets callers turn SDK logging on or off.
 */
package com.alderen.ip.sdk.api;

import com.alderen.ip.log.LogUtils;

public class LogApi {
	/**
	 * Making LogApi starts the SDK's logging.
	 */
	private LogApi() {
		LogUtils.init();
	}

	public static LogApi get() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		private static final LogApi INSTANCE = new LogApi();
	}

	public void setEnabled(boolean enabled) {
		LogUtils.setEnabled(enabled);
	}
}
