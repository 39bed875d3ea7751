/*
 * Handles page requests to close or open windows. popWindow closes the host page when a container
 * host is present. Without a host, it hands the page's WebView back to the shared holders for
 * reuse and reports UNKNOWN_ERROR. pushWindow reads a url from its JSON params and passes it to
 * the router as a push-window navigation.
 */
package app.jsapi;

import navigation.NavConstants;

import android.webkit.WebView;

import com.alipay.plus.webview.render.page.WebPageRenderer;

import container.ContainerHost;

import logging.Logger2;

import app.webview.MultiTypeHolder;
import app.webview.WebViewPool;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import org.json.JSONObject;

import events.BaseException;

import router.Router2;

public final class WindowJSPlugin implements JSPlugin {
    private static final String TAG = "WindowJSPlugin";

    @JSPluginAction
    public void popWindow(JSPluginContext context, String params,  ContainerHost container) {
        Logger2.log(TAG, "popWindow... " + params);
        if (container != null) {
            ((WebPageRenderer) container).close();
            context.sendTypedResponse(JSPluginContext.SUCCESS);
        } else {
            // The holder is cleared by the WebView's original URL, and then the WebView itself is
            // offered to the pool. A log line is written only when the pool accepts it.
            if (context.getWebView() != null) {
                String url = context.getWebView().getOriginalUrl();
                MultiTypeHolder.getInstance().recycleWebView(url);
                WebViewPool webViewPool = WebViewPool.getInstance();
                WebView webView = context.getWebView();
                if (webViewPool.recycle(webView)) {
                    Logger2.log("WebPools", "recycle  webview:" + webView);
                }
            }
            // The error is sent whether or not anything was recycled, since no container was
            // closed.
            context.sendTypedResponse(JSPluginContext.UNKNOWN_ERROR);
        }
    }

    @JSPluginAction
    public void pushWindow(JSPluginContext context, String params) throws Exception {
        Logger2.log(TAG, "pushWindow: paras " + params);

        // getString throws when url is absent, so no SUCCESS is sent in that case.
        JSONObject jsonObject = new JSONObject(params);
        String url = jsonObject.getString("url");
        // The url reaches the router wrapped in a BaseException.
        Router2.instance.push(NavConstants.PUSH_WINDOW,new BaseException(url));

        context.sendTypedResponse(JSPluginContext.SUCCESS);
    }
}
