// Stand-in for the payment aggregator SDK's page answer (com.pelsaro.pay.sdk.base): the status code of
// a JSON answer ({"status_code": "0000", ...}).
package com.pelsaro.pay.sdk.base;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
    private final String statusCode;

    private Response(String statusCode) {
        this.statusCode = statusCode;
    }

    /** A text that is no JSON object has the empty status. */
    public static Response parseEntity(String json) {
        try {
            return new Response(new JSONObject(json).optString("status_code"));
        } catch (JSONException e) {
            return new Response("");
        }
    }

    public String getStatus_code() {
        return statusCode;
    }
}
