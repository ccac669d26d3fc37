/*
 * Names LedInternalService as an adapter type, adding no methods of its own.
 */
package com.alderen.ip.sdk.adapter;

import com.alderen.ip.sdk.service.LedInternalService;

public interface LedAdapter extends LedInternalService {
}
