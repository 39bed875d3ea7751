// Stand-in for the hybrid container's bridge call context (android.taobao.windvane.jsbridge):
// hands a plugin's result back to the page's WindVane.onSuccess / onFailure for the call's id.
package android.taobao.windvane.jsbridge;

import android.webkit.WebView;

import org.json.JSONObject;

public class WVCallBackContext {
    private final WebView webView;
    private final String callbackId;

    public WVCallBackContext(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void success(WVResult result) {
        result.setSuccess();
        send("onSuccess", result);
    }

    public void error(WVResult result) {
        send("onFailure", result);
    }

    private void send(final String function, WVResult result) {
        final String script = "window.WindVane&&WindVane." + function + "(" + JSONObject.quote(callbackId) + ","
                + result.toJsonString() + ")";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }
}
