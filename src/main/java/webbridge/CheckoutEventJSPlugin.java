/*
 * Receives messages that the page sends to the native side, validates them, and hands each
 * accepted event to the BridgeBus registered for its instance id. Buses live in one static map
 * shared by every plugin instance: constructing a plugin registers its bus, and destroy on any
 * plugin destroys and removes all of them. Each rejected message records a monitor event, and the
 * page gets INVALID_PARAM, UNKNOWN_ERROR or, on some paths, no response at all. Accepted events
 * are answered SUCCESS at once, and their handlers run later on a TaskRunner task.
 */
package webbridge;

import android.text.TextUtils;

import app.runtime.ComponentState;

import com.alipay.ams.component.c.a$b;
import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import app.analytics2.MonitorEvent;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger2;
import logging.SdkLog;
import share.ShareTargets;
import tasks.TaskRunner;

public final class CheckoutEventJSPlugin implements JSPlugin {
    /**
     * Counts constructions so each plugin gets its own log tag, such as CheckoutEventJSPlugin2 for
     * the second one.
     */
    public static int sCreateCnt;
    /**
     * Static, so buses registered by one plugin are visible to, and destroyed by, every other
     * plugin instance.
     */
    private static Map<String, BridgeBus> mBusMap = (new ConcurrentHashMap());
    private String TAG;

    public static BridgeBus getBridgeBus(String key) {
        return (BridgeBus)mBusMap.get(key);
    }

    public static void registerBus(BridgeBus bridgeBus) {
        mBusMap.put(bridgeBus.instanceId, bridgeBus);
    }

    @JSPluginAction
    public void checkoutToSdkMessage(JSPluginContext jsPluginContext, String checkoutMessage) throws Exception
    {
        String errorMsg = "";

        try
        {
            // In the parsed event, value carries the instance id and extra carries the context
            // whose id is checked next.
            ComponentState bridgeEvent = ComponentState.fromJson(checkoutMessage);

            // Both the context id and the instance id must be non-empty. If extra is null, reading
            // its id throws, and the outer catch answers UNKNOWN_ERROR.
            if (TextUtils.isEmpty((String) ((ShareTargets)(bridgeEvent.extra)).id) ||
                TextUtils.isEmpty((String)(bridgeEvent.value)))
            {
                MonitorEvent tracker = new MonitorEvent("a3753.b101271.c388189.d512363");
                tracker.add("sdk_error_receive_message_from_web", "eventAlias");
                tracker.add("invalid param ", "errorMessage");
                tracker.commit();
                jsPluginContext.sendJSONResponse(JSPluginContext.INVALID_PARAM);
                return;
            }

            // DEBUG-level events are not tracked, matching BridgeBus.sendEvent.
            if (bridgeEvent.handler != a$b.DEBUG)
            {
                MonitorEvent tracker = new MonitorEvent("a3753.b101271.c388217.d512457");
                tracker.add("sdk_event_receiveMessageFromWeb", "eventAlias");
                tracker.add(bridgeEvent.getId(), "eventName");
                tracker.commit();
            }

            if (TextUtils.isEmpty((String)(bridgeEvent.value)))
            {
                MonitorEvent tracker = new MonitorEvent("a3753.b101271.c388189.d512363");
                tracker.add("sdk_error_receive_message_from_web", "eventAlias");
                tracker.add("instanceId is null", "errorMessage");
                tracker.commit();
                return;
            }

            SdkLog.info(TAG, "checkoutMessage: bridgeEvent " + bridgeEvent.getId() + " " + System.currentTimeMillis());
            // The lookup uses the message's instance id, the same key that registerBus stored from
            // the bus's own instanceId.
            BridgeBus bridgeBus =
                (BridgeBus)mBusMap.get((String)(bridgeEvent.value));

            // Only a monitor event is recorded here; the page gets no response on this path.
            if (null == bridgeBus)
            {
                errorMsg = "bus is null";
                MonitorEvent tracker = new MonitorEvent("a3753.b101271.c388189.d512363");
                tracker.add("sdk_error_receive_message_from_web", "eventAlias");
                tracker.add(errorMsg, "errorMessage");
                tracker.commit();
                return;
            }

            // Rebinding keeps BridgeBus.sendEvent replying into the WebView that sent the latest
            // message, even when a different WebView now calls in. This happens before the name
            // check, so a message rejected below still rebinds.
            if (null == bridgeBus.webView || bridgeBus.webView != jsPluginContext
                .getWebView()) {
                bridgeBus.webView = jsPluginContext
                    .getWebView();
            }

            // Only messages named APP_TO_SDK are dispatched; the event's own id is what selects
            // the handlers.
            if (!TextUtils.equals("APP_TO_SDK", ((String)(bridgeEvent.name)))) {

                errorMsg = "errorEventName " + (String) (bridgeEvent.name);

                MonitorEvent tracker = new MonitorEvent("a3753.b101271.c388189.d512363");
                tracker.add("sdk_error_receive_message_from_web", "eventAlias");
                tracker.add(errorMsg, "errorMessage");
                tracker.commit();

                jsPluginContext.sendJSONResponse(JSPluginContext.INVALID_PARAM);
                return;
            }

            // Besides the bus's own id, the fixed id autotest-instanceId is also accepted.
            if (TextUtils.equals(bridgeBus.instanceId, (String)(bridgeEvent.value)) ||
                TextUtils.equals((String)(bridgeEvent.value), "autotest-instanceId")) {

                // Handlers run on a posted task, so the SUCCESS below means only that the event
                // was queued; a handler exception is logged and never reaches the page.
                TaskRunner.post(() -> {
                    try {
                        bridgeBus.notifyEvent(bridgeEvent.getId(), bridgeEvent);
                    } catch (Throwable e) {
                        Logger2.logException("CheckoutEventJSPlugin.notifyEvent exception", e);
                    }
                });
                jsPluginContext.sendJSONResponse(JSPluginContext.SUCCESS);

            } else {
                errorMsg =  "not valid instanceId " + (String)(bridgeEvent.value);
                MonitorEvent tracker = new MonitorEvent("a3753.b101271.c388189.d512363");
                tracker.add("sdk_error_receive_message_from_web", "eventAlias");
                tracker.add(errorMsg, "errorMessage");
                tracker.commit();

                jsPluginContext
                    .sendJSONResponse(JSPluginContext.INVALID_PARAM);
            }
        } catch (Throwable th) {
            logging.Logger2
                .logException("CheckoutEventJSPlugin.checkoutToSdkMessage exception", th);
            jsPluginContext.sendJSONResponse(JSPluginContext.UNKNOWN_ERROR);
        }

    }



    /**
     * Because the map is static, this destroys the buses of all plugin instances, not only the bus
     * given to this plugin's constructor.
     */
    public void destroy() {
        logging.Logger2.info(TAG, "destroy");

        if (null != mBusMap && !mBusMap.isEmpty()) {
            Iterator iter = mBusMap.values().iterator();

            while (iter.hasNext()) {
                BridgeBus bus = (BridgeBus) iter.next();
                if (bus != null) {
                    bus.destroy();
                }
            }
            mBusMap.clear();
        }

    }


    /**
     * Registers the bus under its instanceId so that incoming messages can find it.
     */
    public CheckoutEventJSPlugin(BridgeBus bridgeBus) {
        ++sCreateCnt;
        String tag = "CheckoutEventJSPlugin" + sCreateCnt;
        this.TAG = tag;
        registerBus(bridgeBus);
        mBusMap.put("", bridgeBus);
    }

}
