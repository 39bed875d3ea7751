/*
 * Callback passed to security SDK initialization: it records the result on the owning
 * SecurityService, then forwards the same value to the caller's callback.
 */
package com.alipay.ams.component.framework.foundation.service.security;

import callback.Callback;

/**
 * 安全SDK初始化回调
 */
public class SecurityInitCallback implements Callback<Boolean> {
    private final SecurityService service;
    private final Callback<Boolean> resultCallback;

    public SecurityInitCallback(SecurityService service, Callback<Boolean> resultCallback) {
        super();
        this.service = service;
        this.resultCallback = resultCallback;
    }

    @Override
    public void callback(Boolean result) {
        // The flag is set before forwarding, so the caller's callback already sees it; a null
        // result fails when unboxed into the boolean field.
        service.securityInitialized = result;
        resultCallback.callback(result);
    }
}
