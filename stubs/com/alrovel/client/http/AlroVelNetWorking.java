// Stand-in for the payment client's network (com.alrovel.client.http): payment is a stand-in here, so
// no request leaves the device; every request answers that the payment service is not available
// (the order stays unpaid).
package com.alrovel.client.http;

import com.alrovel.client.http.resp.Callback;

public final class AlroVelNetWorking {
    private static final AlroVelNetWorking INSTANCE = new AlroVelNetWorking();

    public static AlroVelNetWorking getInstance() {
        return INSTANCE;
    }

    public void postRequest(String body, String url, Callback callback) {
        callback.onFailure("UNAVAILABLE", "the payment service is not available here");
    }
}
