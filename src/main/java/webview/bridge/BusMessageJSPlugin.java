/*
 * Connects pages to the app's message bus. busPublish sends a named message with a data string.
 * busSubscribe registers a BusSubscriber tied to the calling WebView for a list of action names.
 * isBusSubscribed reports whether a subscriber is registered for one name, reading BusManager's
 * static subscriber collections while holding the BusManager class lock.
 */
package webview.bridge;

import android.content.Context;
import android.webkit.WebView;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import app.bus.BusManager;
import app.shared.MultiHolder;
import app.filter.BusFilter;
import app.rules.StringBuilderHelper;

import app.bus.BusMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bus 消息
 */
public
final class BusMessageJSPlugin implements JSPlugin {

    /**
     * Keys of the JSON arguments. ACTION_NAME is also the key echoed back in the isBusSubscribed
     * reply.
     */
    private static final String ACTION_NAME = "actionName";

    private static final String ACTION_NAMES = "actionNames";

    private static final String DATA = "data";

    private static final String INSTANCE_NAME = "instanceName";

    private static final String MODULE_NAME = "moduleName";

    private static final String TAG = "BusMessageJSPlugin";

    /**
     * Bus 事件发布
     */
    @JSPluginAction
    public
    void busPublish(
            JSPluginContext jSPluginContext,
            String data
    ) throws Exception {
        if (data == null || data.isEmpty()) {
            jSPluginContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }

        JSONObject jSONObject = new JSONObject(data);
        // actionName is required and throws when absent. data is optional because optString does
        // not throw on a missing field.
        String actionName = jSONObject.getString("actionName");
        String opt = jSONObject.optString(
                "data");

        // The Activity is preferred when the page has one; otherwise the application context is
        // used for the message holder.
        Context ctx =
                jSPluginContext.getActivity() != null ? jSPluginContext.getActivity() :
                        jSPluginContext.getAppContext();
        MultiHolder multiHolder = new MultiHolder(ctx, jSPluginContext);

        BusMessage bridgeResult = new BusMessage(actionName, opt);
        BusManager.sendMessage(multiHolder, bridgeResult);
    }

    /**
     * Bus 事件订阅
     */
    @JSPluginAction
    public
    void busSubscribe(
            JSPluginContext jSPluginContext,
            String data
    ) throws Exception {
        if (data == null || data.isEmpty()) {
            jSPluginContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }

        JSONObject jSONObject = new JSONObject(data);
        // actionNames must be a JSON array of strings. instanceName may be null and becomes the
        // subscriber's group key, with BusSubscriber falling back to "Web".
        JSONArray optJSONArray = jSONObject.getJSONArray("actionNames");
        String instanceName =
                jSONObject.optString(
                "instanceName", null);
        jSONObject.optString(
                "moduleName", null);
        String[] actionNames = new String[optJSONArray.length()];
        for (int i = 0; i < optJSONArray.length(); i++) {
            actionNames[i] = optJSONArray.getString(i);
        }

        WebView webView = jSPluginContext.getWebView();
        // The subscriber holds the WebView only weakly, so registering it does not keep a closed
        // page alive.
        BusSubscriber busSubscriber = new BusSubscriber(webView, actionNames, instanceName);
        app.bus.BusManager.registerSubscriber(busSubscriber, false);
    }

    @JSPluginAction
    public
    void isBusSubscribed(
            JSPluginContext jSPluginContext,
            String data
    ) throws Exception {
        if (data == null || data.isEmpty()) {
            jSPluginContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }

        String actionName =
                new JSONObject(data).getString("actionName");
        boolean subscribed = false;
        HashMap hashMap = StringBuilderHelper.mapOf(ACTION_NAME,
                actionName);
        Set set = BusManager.subscribers;
        // All map reads and the subscriber walk run inside one block synchronized on
        // BusManager.class.
        synchronized (BusManager.class) {
            ConcurrentHashMap concurrentHashMap = BusManager.subscribersByAction;
            // A non-empty set for actionName in subscribersByAction answers true at once.
            // Otherwise the generic subscriber list is walked.
            if (!concurrentHashMap.containsKey(actionName) ||
                    (set = (Set) concurrentHashMap.get(actionName)) == null
                    || set.size() <= 0) {
                // accepted becomes true once BusFilter.accepts(actionName) passes while any
                // subscriber exists. Only then is subscribersByAction read again for a non-empty
                // set.
                Iterator it = BusManager.subscribers.iterator();
                boolean accepted = false;
                while (it.hasNext()) {
                    BusFilter busFilter = (BusFilter) it.next();
                    if (!accepted) {
                        busFilter.getClass();
                        if (!BusFilter.accepts(actionName)) {
                            continue;
                        }
                    }
                    accepted = true;
                }

                if (accepted) {
                    ConcurrentHashMap concurrentHashMap2 = BusManager.subscribersByAction;
                    if (concurrentHashMap2.containsKey(actionName)) {
                        set = (Set) concurrentHashMap2.get(actionName);
                        if (set != null && set.size() > 0) {
                            subscribed = true;
                        }
                    }
                }
            } else {
                subscribed = true;
            }
        }
        // The reply carries the queried actionName alongside isSubscribed.
        hashMap.put("isSubscribed", subscribed);
        jSPluginContext.sendJSONResponse(new JSONObject(hashMap).toString());
    }
}
