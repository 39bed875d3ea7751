/*
 * Adapts a JS plugin context to one of two response channels, chosen by which constructor ran. A
 * WebView paired with PaymentProductInfo sends results through BridgeManager, while a MultiHolder
 * paired with BusMessage wraps each result in an envelope naming the message action and forwards
 * it to the JSPluginContext in the holder's second slot. Every override switches on mode and casts
 * target and callback to the types that mode implies, so activity, context, instance id and
 * WebView lookups follow the same split.
 */
package app.webview.bridge;

import payment.PaymentProductInfo;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.webkit.WebView;

import app.runtime.ErrorLogger;
import app.shared.MultiHolder;

import app.bus.BusMessage;

import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import bridge.BridgeManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeJsPlugin extends JSPluginContext {
    // 0: relays responses through a MultiHolder, 1: sends them to a WebView.
    public final int mode;
    /**
     * A WebView in mode 1 and a MultiHolder in mode 0; the default branches treat any non-zero
     * mode as a WebView.
     */
    public final Object target;
    /**
     * PaymentProductInfo in mode 1, BusMessage in mode 0. Each cast below relies on mode matching the
     * constructor used.
     */
    public final Object callback;

    public BridgeJsPlugin(WebView webView, PaymentProductInfo paymentProductInfo) {
        super();
        this.mode = 1;
        this.target = webView;
        this.callback = paymentProductInfo;
    }

    /**
     * Any exception from BridgeManager is caught, logged and turned into false, including a cast
     * failure if callback or target has the wrong type.
     */
    public final boolean sendResult(JSONObject result) {
        try {
            BridgeManager.getInstance();
            BridgeManager.sendBridgeResult((PaymentProductInfo) this.callback, (WebView) this.target, result);
            return true;
        } catch (Exception e) {
            ErrorLogger.e("sendBridgeResult error", e);
            return false;
        }
    }

    /**
     * Returns null unless the context is an Activity, or in mode 1 a MutableContextWrapper whose
     * base context is an Activity; only one wrapper level is unwrapped.
     */
    @Override // com.alipay.plus.webview.base.jsapi.JSPluginContext
    public final Activity getActivity() {
        int currentMode = this.mode;
        Activity activity = null;
        Object holder = this.target;
        switch (currentMode) {
            case 0:
                if (((MultiHolder) holder).getContext2() instanceof Activity) {
                    activity = (Activity) ((MultiHolder) holder).getContext2();
                }
                return activity;
            default:
                Context context = ((WebView) holder).getContext();
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else if (context instanceof MutableContextWrapper) {
                    Context baseContext = ((MutableContextWrapper) context).getBaseContext();
                    if (baseContext instanceof Activity) {
                        activity = (Activity) baseContext;
                    }
                }
                return activity;
        }
    }

    /**
     * Returns the holder's or the WebView's context as is, which may be an Activity rather than
     * the application context.
     */
    @Override // com.alipay.plus.webview.base.jsapi.JSPluginContext
    public final Context getAppContext() {
        switch (this.mode) {
            case 0:
                return ((MultiHolder) this.target).getContext2();
            default:
                return ((WebView) this.target).getContext();
        }
    }

    /**
     * Mode 1 hashes the WebView's context, not the WebView, so WebViews sharing one context report
     * the same id.
     */
    @Override // com.alipay.plus.webview.base.jsapi.JSPluginContext
    public final String getInstanceId() {
        switch (this.mode) {
            case 0:
                return String.valueOf(((MultiHolder) this.target).hashCode());
            default:
                return "" + ((WebView) this.target).getContext().hashCode();
        }
    }

    /**
     * Mode 0 has no WebView and returns null.
     */
    @Override // com.alipay.plus.webview.base.jsapi.JSPluginContext
    public final WebView getWebView() {
        switch (this.mode) {
            case 0:
                return null;
            default:
                return (WebView) this.target;
        }
    }

    /**
     * Invalid JSON returns false in both modes. In mode 0 the parsed object is re-serialized and
     * stored as a string, so {"a":1} becomes {"actionName":action,"data":"{\"a\":1}"} before being
     * passed to the holder's second element; with a null holder nothing is sent, yet true is
     * returned. Mode 1 passes the parsed object to sendResult and returns its result.
     */
    @Override // com.alipay.plus.webview.base.jsapi.JSPluginContext
    public final boolean sendJSONResponse(String jsonResponse) {
        switch (this.mode) {
            case 0:
                JSONObject response;
                try {
                    response = new JSONObject(jsonResponse);
                } catch (JSONException e) {
                    return false;
                }
                String actionName = (String) ((BusMessage) this.callback).action;
                String data = response.toString();
                MultiHolder holder = (MultiHolder) this.target;
                if (holder != null) {
                    JSPluginContext jSPluginContext = (JSPluginContext) holder.second;
                    JSONObject message = new JSONObject();
                    try {
                        message.put("actionName", actionName);
                        message.put("data", data);
                    } catch (JSONException e2) {
                        // A failed put is only logged, and the partly built envelope is still
                        // sent.
                        ErrorLogger.e("BusMessage", e2);
                    }
                    jSPluginContext.sendJSONResponse(message.toString());
                }
                return true;
            default:
                try {
                    return sendResult(new JSONObject(jsonResponse));
                } catch (JSONException e4) {
                    return false;
                }
        }
    }

    /**
     * Turns a status string into a result object: SUCCESS gives {"success":true}, and any other
     * string gives success false with that string as both resultMessage and errorMessage. Mode 0
     * wraps it in the same actionName/data envelope as sendJSONResponse; mode 1 hands it to
     * sendResult.
     */
    @Override // com.alipay.plus.webview.base.jsapi.JSPluginContext
    public final boolean sendTypedResponse(String typedResponse) {
        switch (this.mode) {
            case 0:
                JSONObject response = new JSONObject();
                try {
                    if (JSPluginContext.SUCCESS.equals(typedResponse)) {
                        response.put("success", true);
                    } else {
                        response.put("success", false);
                        response.put("resultMessage", typedResponse);
                        response.put("errorMessage", typedResponse);
                    }
                } catch (Exception e) {
                    ErrorLogger.e("sendTypedResponse", e);
                    return false;
                }
                String actionName = (String) ((BusMessage) this.callback).action;
                String data = response.toString();
                MultiHolder holder = (MultiHolder) this.target;
                if (holder != null) {
                    JSPluginContext jSPluginContext = (JSPluginContext) holder.second;
                    JSONObject message = new JSONObject();
                    try {
                        message.put("actionName", actionName);
                        message.put("data", data);
                    } catch (JSONException e2) {
                        ErrorLogger.e("BusMessage", e2);
                    }
                    jSPluginContext.sendJSONResponse(message.toString());
                }
                return true;
            default:
                JSONObject typedResult = new JSONObject();
                try {
                    if (JSPluginContext.SUCCESS.equals(typedResponse)) {
                        typedResult.put("success", true);
                    } else {
                        typedResult.put("success", false);
                        typedResult.put("resultMessage", typedResponse);
                        typedResult.put("errorMessage", typedResponse);
                    }
                } catch (Exception e4) {
                    ErrorLogger.e("sendTypedResponse", e4);
                    return false;
                }
                return sendResult(typedResult);
        }
    }

    /**
     * Builds the mode 0 variant, whose responses go to the holder's second element instead of a
     * WebView.
     */
    public BridgeJsPlugin(MultiHolder holder, BusMessage busMessage) {
        super();
        this.mode = 0;
        this.target = holder;
        this.callback = busMessage;
    }
}
