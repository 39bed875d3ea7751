/*
 * Delivers a payment inquiry's typed response, or an error code and message.
 */
package com.alrovel.client.callback;

public interface AlroVelInquirePaymentCallback<T> {

    void onSuccess(T response);

    void onFailure(String errorCode, String errorMessage);

}
