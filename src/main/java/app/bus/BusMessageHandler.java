/*
 * Reads a JSON call from the web side into a BusMessage and passes it to the holder's
 * sendResponse.
 */
package app.bus;


import app.runtime.ErrorLogger;
import app.shared.MultiHolder;
import webcall.WebCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusMessageHandler implements WebCallback {

    public final MultiHolder bridge;

    public BusMessageHandler(MultiHolder bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void handle(JSONObject jsonObject, boolean needCallback) {
        BusMessage response = null;

        try {
            // "actionName" is required: if it is missing, the exception is logged and nothing is
            // sent. The optional "data" object is passed on as its string form, or as null.
            String actionName = jsonObject.getString("actionName");
            JSONObject data = jsonObject.optJSONObject("data");
            response = new BusMessage(actionName, data != null ? data.toString() : null);
        } catch (JSONException error) {
            ErrorLogger.logException("BusMessage#fromJsonObject", error);
        }

        if (response != null) {
            bridge.sendResponse(response);
        }
    }
}
