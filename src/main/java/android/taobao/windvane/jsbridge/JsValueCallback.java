/*
 * Handles the value returned by a WebView script evaluation, stores a non-empty result on the
 * response, and queues JsBridgeTask id 0 so JsBridge.handleResult runs on the bridge executor.
 */
package android.taobao.windvane.jsbridge;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;

public final class JsValueCallback implements ValueCallback {
    public final JsBridge bridge;
    public final JsResponse response;
    public final String rawValue;

    public JsValueCallback(JsBridge bridge, JsResponse response, String rawValue) {
        this.bridge = bridge;
        this.response = response;
        this.rawValue = rawValue;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        String result = (String) value;
        // A leading quote marks a JSON string literal; parsing removes the quotes and escapes,
        // e.g. "\"ok\"" becomes ok.
        if (result.startsWith("\"")) {
            result = JSON.parse(result).toString();
        }
        if (!TextUtils.isEmpty(result)) {
            this.response.result = result;
        }
        JsBridge.executor.submit(new JsBridgeTask(this, 0));
    }
}
