package web.activity;

import callback.WebCallback;
import logging.AppLogger;

import org.json.JSONObject;

/**
 * Logs the back-press result only. It changes no state and returns nothing to a caller.
 */
public final class LogOnlyCallback implements WebCallback {
    public LogOnlyCallback() {
    }

    @Override
    public final void onWebCallback(JSONObject jSONObject, boolean z) {
        StringBuilder sb = new StringBuilder("onBackPressed: onWebCallback ");
        sb.append(z);
        AppLogger.log("StandardWebActivityTag", sb.toString());
    }
}
