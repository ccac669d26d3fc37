package com.alderen.ip.infrared.listener;

/**
 * One monitoring session reports at most one of onAlert, onStop or onError through
 * InfraredListenerImpl.
 */
public interface InfraredListener {

	/**
	 * callback when infrared start
	 */
	void onStart();

	/**
	 * callback when infrared alert
	 */
	void onAlert();

	/**
	 * callback when infrared stop
	 */
	void onStop();

	/**
	 * callback when infrared error
	 * @param errorCode error code
	 */
	void onError(int errorCode);
}
