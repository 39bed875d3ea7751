/*
 * Turns a page's reportAnalytics call into a MonitorEvent. The JSON argument names the event and
 * its alias and may carry a data object, whose entries are all copied in before the event is
 * committed and SUCCESS is returned.
 */
package webview.bridge;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import app.analytics2.MonitorEvent;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 埋点统计
 */
public
final class AnalyticsJSPlugin implements JSPlugin {

    /**
     * 生成埋点
     */
    @JSPluginAction
    public
    void reportAnalytics(
            JSPluginContext jSPluginContext,
            String data
    ) throws Exception {
        if (data == null || data.isEmpty()) {
            jSPluginContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }

        JSONObject jSONObject = new JSONObject(data);
        // getString throws when eventName or eventAlias is absent, so such a call ends in an
        // exception rather than an INVALID_PARAM reply.
        String eventName = jSONObject.getString("eventName");
        String eventAlias = jSONObject.getString("eventAlias");
        MonitorEvent analyticsEvent = new MonitorEvent(eventName);
        analyticsEvent.add(eventAlias, "eventAlias");
        JSONObject optJSONObject = jSONObject.optJSONObject("data");
        if (optJSONObject != null) {
            Iterator keys = optJSONObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Each value is added as is under its key, so nested objects or arrays are not
                // flattened.
                analyticsEvent.add(optJSONObject.get(key), key);
            }
        }
        analyticsEvent.commit();
        jSPluginContext.sendTypedResponse(JSPluginContext.SUCCESS);
    }
}
