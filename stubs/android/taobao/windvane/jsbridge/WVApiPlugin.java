// Stand-in for the hybrid container's plugin base (android.taobao.windvane.jsbridge.WVApiPlugin):
// the page calls execute(action, params, callbackId) on the object the web view registered.
package android.taobao.windvane.jsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public abstract class WVApiPlugin {
    private WebView webView;

    public void attach(WebView webView) {
        this.webView = webView;
    }

    public abstract boolean execute(String action, String params, WVCallBackContext callBack);

    @JavascriptInterface
    public boolean execute(String action, String params, String callbackId) {
        return execute(action, params, new WVCallBackContext(webView, callbackId));
    }
}
