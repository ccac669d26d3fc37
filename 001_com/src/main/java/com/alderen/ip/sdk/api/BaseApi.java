package com.alderen.ip.sdk.api;

import android.content.Context;

/**
 * 所有模块API接口类的基类. 定义初始化和释放方法.
 */
abstract class BaseApi<T> {
	/**
	 * 初始化.
	 * @param context 上下文对象
	 * @return 返回T对象本身
	 */
	public abstract T initialize(Context context);

	/**
	 * 释放.
	 */
	public abstract void uninitialize();
}
