// Stand-in for the hybrid container's bridge result (android.taobao.windvane.jsbridge.WVResult):
// a success flag and data fields, sent to the page as one JSON object.
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    private boolean success;
    private final JSONObject data = new JSONObject();

    public void setSuccess() {
        success = true;
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException ignored) {
        }
    }

    public String toJsonString() {
        try {
            return new JSONObject(data.toString()).put("ret", success ? "HY_SUCCESS" : "HY_FAILED").toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
