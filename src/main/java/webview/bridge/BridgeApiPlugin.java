/*
 * Exposes bridge housekeeping actions to pages. canIUse checks a function name against
 * BridgeManager's registered jsApis map, and getSDKVersion replies with a version field. on and
 * off add or remove event names in a per-WebView set held in BridgeManager.webViewEvents. Sets are
 * keyed by the WebView's hashCode as a string, so on and off from the same WebView share one set.
 */
package webview.bridge;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.jsbridge.BridgeManager;

import org.json.JSONObject;

public final class BridgeApiPlugin implements JSPlugin {
    // H5 会调用这个接口判断是否支持某个 JSAPI
    @JSPluginAction
    public void canIUse(JSPluginContext jSPluginContext, String data) throws Exception {
        if (data == null || data.isEmpty()) {
            jSPluginContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }
        // A null jsApis map counts as no APIs registered and gives exist false instead of an
        // error.
        String func = new JSONObject(data).getString("func");
        ConcurrentHashMap concurrentHashMap = BridgeManager.getInstance().jsApis;
        boolean equal = concurrentHashMap == null ? false : concurrentHashMap.containsKey(
                func);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("exist", equal);
        jSPluginContext.sendJSONResponse(jSONObject.toString());
    }


    @JSPluginAction
    public void getSDKVersion(JSPluginContext jSPluginContext, String data) throws Exception {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("version", "");
        jSPluginContext.sendJSONResponse(jSONObject.toString());
    }

    // 注销 Event
    @JSPluginAction
    public void off(JSPluginContext jSPluginContext, String data) throws Exception {
        if (data == null || data.isEmpty()) {
            jSPluginContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }
        String event = new JSONObject(data).getString("event");
        BridgeManager manager = BridgeManager.getInstance();
        // The key must be built exactly as in on, or the lookup misses that WebView's set.
        String hashKey = "" + jSPluginContext.getWebView().hashCode();
        // Unregistering from an unknown WebView or an unregistered event changes nothing but still
        // replies SUCCESS.
        if (manager.webViewEvents != null) {
            //  每个 WebView 都存了它的 Event 都有哪些
            Set<String> hashSet = (Set<String>) manager.webViewEvents.get(hashKey);
            if (hashSet != null) {
                hashSet.remove(event);
            }
        }
        jSPluginContext.sendTypedResponse(JSPluginContext.SUCCESS);
    }

    // 注册 Event 用于监听
    @JSPluginAction
    public void on(JSPluginContext jSPluginContext, String data) throws Exception {
        if (data == null || data.isEmpty()) {
            jSPluginContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }
        String event = new JSONObject(data).getString("event");
        BridgeManager manager = BridgeManager.getInstance();
        String hashKey = "" + jSPluginContext.getWebView().hashCode();
        if (manager.webViewEvents == null) {
            // The map is created lazily on the first on call from any WebView.
            manager.webViewEvents = new HashMap<>();
        }

        Set<String> hashSet = (Set<String>) manager.webViewEvents.get(hashKey);
        if (hashSet == null) {
            hashSet = new HashSet<>();
            manager.webViewEvents.put(hashKey, hashSet);
        }
        // Because this is a set, registering the same event twice keeps one entry, so a single off
        // removes it.
        hashSet.add(event);
        jSPluginContext.sendTypedResponse(JSPluginContext.SUCCESS);
    }
}
