package com.alderen.ip.sdk.service;

import com.alderen.ip.sdk.adapter.LedAdapter;

/**
 *
 * 头部LED灯服务接口
 *
 */
public interface LedService extends LedInternalService {

    /**
     * 设置适配器
     *
     * @param adapter   适配器
     */
    void setLedAdapter(LedAdapter adapter);

}
