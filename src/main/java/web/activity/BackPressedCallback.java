/*
 * Handles a web page's answer to a back press. It logs the answer flag and marks the shared
 * AtomicBoolean as handled. When the flag is false, it calls the activity's j method.
 */
package web.activity;

import com.alipay.plus.webview.render.page.StandardWebActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import callback.WebCallback;
import com.beldalix.core.util.DebugLogger;

import org.json.JSONObject;

public final class BackPressedCallback implements WebCallback {
    public final AtomicBoolean handled;
    public final StandardWebActivity activity;

    public BackPressedCallback(StandardWebActivity standardWebActivity, AtomicBoolean atomicBoolean) {
        this.activity = standardWebActivity;
        this.handled = atomicBoolean;
    }

    @Override
    public final void onWebCallback(JSONObject jSONObject, boolean z) {
        StringBuilder sb = new StringBuilder("onBackPressed: onWebCallback ");
        sb.append(z);
        DebugLogger.log("StandardWebActivityTag", sb.toString());
        // The flag is set before the check, so the caller sees the callback as having arrived for
        // both true and false answers.
        this.handled.set(true);
        if (!z) {
            int ignored = StandardWebActivity.v_3;
            this.activity.j();
        }
    }
}
