/*
 * Answers a web callback by only logging its boolean flag, with the same tag and message as the
 * back-press handler; the JSON payload is ignored.
 */
package web.activity;

import callback.WebCallback;
import com.beldalix.core.util.DebugLogger;

import org.json.JSONObject;

public final class LogOnlyCallback implements WebCallback {
    public LogOnlyCallback() {
    }

    @Override
    public final void onWebCallback(JSONObject jSONObject, boolean z) {
        StringBuilder sb = new StringBuilder("onBackPressed: onWebCallback ");
        sb.append(z);
        DebugLogger.log("StandardWebActivityTag", sb.toString());
    }
}
