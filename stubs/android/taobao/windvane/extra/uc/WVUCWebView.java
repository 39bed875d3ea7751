// Stand-in for the hybrid container's web view (android.taobao.windvane.extra.uc.WVUCWebView): the
// engine stand-in's WebView with the container's default clients, its bridge objects and its
// message handler.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVApiPlugin;

import com.uc.webview.export.WebView;

public class WVUCWebView extends WebView implements android.os.Handler.Callback {
    public WVUCWebView(Context context) {
        super(context);
        setWebViewClient(new WVUCWebViewClient(context));
        setWebChromeClient(new WVUCWebChromeClient());
    }

    public static void setUseTaobaoNetwork(boolean use) {
    }

    public void addJsObject(String name, Object object) {
        if (object instanceof WVApiPlugin) {
            ((WVApiPlugin) object).attach(this);
        }
        addJavascriptInterface(object, name);
    }

    /** Fires an event into the page: WindVane.fireEvent(name, data) of the page's bridge script. */
    public void fireEvent(String event, String data) {
        String payload = data == null || data.isEmpty() ? "{}" : data;
        evaluateJavascript("window.WindVane&&WindVane.fireEvent(" + org.json.JSONObject.quote(event) + ","
                + org.json.JSONObject.quote(payload) + ")", null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
