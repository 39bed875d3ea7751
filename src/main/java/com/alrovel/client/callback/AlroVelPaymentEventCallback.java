package com.alrovel.client.callback;

/**
 * Receives payment events; both proxies in the core package call it with a AlroVelPaymentEvent.
 */
public interface AlroVelPaymentEventCallback<T> {

    void onEvent(T obj);

}
