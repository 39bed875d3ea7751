/*
 * Result callback for a request: either a failure with an integer code and a message, or a
 * response string.
 */
package com.pelsaro.pay.sdk.http.resp;

public interface Callback {
    void onFailure(int i, String exception);

    void onResponse(String response);
}
