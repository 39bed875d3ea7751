/*
 * Collects named wall-clock timestamps, in milliseconds, into a JSON object. Recording a key that
 * already exists overwrites its earlier time.
 */
package payment.session;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public final class PerformanceInfo {
    public JSONObject performanceInfo;

    public PerformanceInfo() {
        performanceInfo = new JSONObject();
    }

    public final void recordTimestamp(String key) {
        JSONObject info = this.performanceInfo;
        if (info != null) {
            try {
                info.put(key, System.currentTimeMillis());
            } catch (JSONException e) {
                Logger2.logException("addPerformanceInfo", e);
            }
        }
    }

    // Leaves the record unset, so recordTimestamp does nothing
    public PerformanceInfo(int unused) {}
}
