/*
 * Routes bridge events between native handlers and a web page for one checkout instance. Incoming
 * events go through notifyEvent to the handler lists kept per event name. Outgoing events go
 * through sendEvent, which serialises them to JSON and posts them to the bound WebView. The
 * handlers map and webView are shared state: destroy resets every handler, empties the map and
 * unbinds the WebView, after which sendEvent returns false until a WebView is assigned again.
 */
package webbridge;

import android.text.TextUtils;
import android.webkit.WebView;

import app.runtime.ComponentState;

import com.alipay.ams.component.c.a$b;
import app.analytics2.MonitorEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import jsbridge.BridgeManager;
import logging.SdkLog;
import share.ShareTargets;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeBus {

    /**
     * Counts constructions across all buses, and each new bus puts the new count in its tag, so
     * the third bus logs as BridgeBus3.
     */
    public static int instanceCount;
    public final String instanceId;
    /**
     * Maps an event name to a List of BridgeEventHandler, which notifyEvent consults in list
     * order.
     */
    public final ConcurrentHashMap handlers = new ConcurrentHashMap();
    /**
     * Target of sendEvent. CheckoutEventJSPlugin.checkoutToSdkMessage assigns it from the page
     * that sent the latest message, and destroy sets it to null.
     */
    public WebView webView;
    public final String tag;

    public BridgeBus(String instanceId) {
        new HashMap();
        this.instanceId = instanceId;
        instanceCount++;
        tag = (new StringBuilder("BridgeBus")).append(instanceCount).toString();
    }

    public final void destroy() {
        try {
            ConcurrentHashMap handlers = this.handlers;
            // The outer loop walks every handler list, and only when it is exhausted are the map
            // cleared and the WebView dropped, so onReset runs before the handlers are discarded.
            Iterator e = handlers.values().iterator();
            while (true) {
                if (!e.hasNext()) {
                    handlers.clear();
                    webView = null;
                    break;
                }
                List eventHandlers = (List) e.next();
                Iterator iterator = eventHandlers.iterator();
                while (iterator.hasNext()) {
                    BridgeEventHandler bridgeEventHandler = (BridgeEventHandler)iterator.next();
                    // Null entries in a list are skipped rather than failing the whole reset.
                    if (null != bridgeEventHandler) {
                        bridgeEventHandler.onReset();
                    }
                }
            }
        } catch (Throwable throwable) {
            logging.Logger2.logException(tag+"#destroy#exception ", throwable);
        }
    }

    public final void notifyEvent(String eventName, ComponentState bridgeEvent) {
        SdkLog.info(tag, "notifyEvent: eventName " + eventName);
        if (TextUtils.isEmpty(eventName)) {
            SdkLog.warn(tag,"notifyEvent: eventName is null ");
            logging.Logger2.error("BridgeBus.notifyEvent","eventName is null");
        } else {
            ConcurrentHashMap handlers = this.handlers;
            if (null != handlers) {
                // An unknown name gets an empty list stored for it, so the lookup below never
                // returns null, and the event is then dropped silently.
                if (!handlers.containsKey(eventName)) {
                    handlers.put(eventName, new ArrayList());
                }
                List eventHandlers = (List) handlers.get(eventName);
                Iterator iterator = eventHandlers.iterator();
                while (iterator.hasNext()) {
                    BridgeEventHandler bridgeEventHandler = (BridgeEventHandler)iterator.next();
                    // The first handler that returns true consumes the event, and later handlers
                    // in the list are not called; for handlers [A, B, C] where B returns true,
                    // only A and B run.
                    if (bridgeEventHandler.handleEvent(bridgeEvent)) {
                        break;
                    }
                }
            } else {
                logging.Logger2.error("BridgeBus.notifyEvent","notifyEvent error, eventName="+eventName+" , bridgeEvent ="+bridgeEvent +" ");
            }
        }
    }

    public final boolean sendEvent(ComponentState bridgeEvent) {
        SdkLog.trace(tag, "sendBridgeEvent: " + bridgeEvent.getId());
        // Without a bound WebView nothing is sent and false is returned.
        if (null == webView) {
            SdkLog.error(tag, "sendEvent: WebView is null");
            return false;
        } else {
            // The outgoing event is stamped with this bus's instanceId, which changes the caller's
            // object as well as the JSON.
            bridgeEvent.value = this.instanceId;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", bridgeEvent.name);
                jsonObject.put("mode", bridgeEvent.owner);
                jsonObject.put("instanceId", bridgeEvent.value);
                // The JSON keys differ from the field names: owner is sent as mode and handler is
                // sent as level.
                jsonObject.put("level", bridgeEvent.handler);
                if (null != bridgeEvent.extra) {
                    jsonObject.put("context", ((ShareTargets) bridgeEvent.extra).toJson());
                }
            } catch (JSONException e) {
                logging.Logger2.logException("BridgeBus$BridgeEvent.toJSONObject", e);
                e.printStackTrace();
            }
            String message = jsonObject.toString();

            // Events at DEBUG level are sent without recording a monitor event.
            if (bridgeEvent.handler != a$b.DEBUG) {
                MonitorEvent tracker = new MonitorEvent("a3753.b101271.c388217.d512452");
                tracker.add("sdk_event_sendMessageToWeb", "eventAlias");
                tracker.add(bridgeEvent.getId(), "eventName");
                tracker.commit();
            }

            // The result is whatever BridgeManager reports for delivering the message under the
            // sdkToCheckoutMessage name.
            return BridgeManager.getInstance()
                .sendToWeb(webView, "sdkToCheckoutMessage", message, null);
        }
    }

}
