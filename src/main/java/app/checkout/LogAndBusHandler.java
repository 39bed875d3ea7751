/*
 * Bridge event handler with three modes picked by the constructor; the no-argument constructor
 * gives mode 2. Mode 0 writes JS log events to the checkout log at a level chosen by the event's
 * callback level. Mode 1 relays a multi-app event to the bus registered under the given
 * instanceId. Any other mode sets the shared dialog manager's retention flag from the payload's
 * allow field.
 */
package app.checkout;

import android.text.TextUtils;

import app.dialog.DialogWrapperManager;
import app.log.CheckoutLog;
import app.runtime.ComponentState;

import com.alipay.ams.component.c.a$b;

import org.json.JSONException;
import org.json.JSONObject;

import webbridge.BridgeBus;
import webbridge.BridgeEventHandler;
import webbridge.CheckoutEventJSPlugin;

public final class LogAndBusHandler extends BridgeEventHandler {
    public final int mode;

    public LogAndBusHandler() {
        this.mode = 2;
    }

    public LogAndBusHandler(int i) {
        this.mode = i;
    }

    @Override
    public final boolean handleEvent(ComponentState componentState) {
        ComponentState componentState2 = componentState;
        int mode = this.mode;
        boolean handled = true;
        if (mode == 0) {
            // Example: event name onLog with data {"a":1} gives js_log_onLog:{"a":1}.
            String format = String.format("js_log_%s:%s", new Object[]{getEventName(), componentState.getData()});
            // ERROR goes to the warn log only, and levels other than ERROR and INFO go to debug
            // only.
            switch ((a$b) componentState2.handler) {
                case ERROR:
                    CheckoutLog.warn("CheckoutErrorHandlerTag", format);
                    break;
                case INFO:
                    CheckoutLog.info("CheckoutErrorHandlerTag", format);
                    // falls through to the debug log as well
                default:
                    CheckoutLog.debug("CheckoutErrorHandlerTag", format);
                    break;
            }
            return true;
        } else if (mode != 1) {
            CheckoutLog.info("AMSCheckout_", "Event: setAllowRetention ");
            // A null payload leaves the flag unchanged and reports the event as unhandled.
            if (componentState.getData() == null) {
                logging.Logger2.error("setAllowRetention", "data is null");
                handled = false;
            } else {
                DialogWrapperManager instance = DialogWrapperManager.getInstance();
                String json = componentState.getData().toString();
                instance.getClass();
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // A payload without allow sets the flag to false, which blocks the
                        // retention dialog.
                        instance.allowDialogShow = new JSONObject(json).optBoolean("allow", false);
                    } catch (JSONException e) {
                        logging.Logger2.logException("AMSDialogWrapperManager.setAllowDialogShow", e);
                    }
                }
            }
            return handled;
        } else {
            String instanceId = componentState.getData().optString("instanceId");
            if (TextUtils.isEmpty(instanceId)) {
                instanceId = "";
            }
            // Buses are looked up by instance id; the popup-window handler registers each popup
            // bus under its generated UUID.
            BridgeBus bridgeBus = CheckoutEventJSPlugin.getBridgeBus(instanceId);
            if (bridgeBus == null) {
                logging.Logger2.info("sendMuitiAppEventToSdk", "bridgeBus is null");
            } else {
                String eventData = componentState.getData().optString("data");
                // When there is no non-empty data field, the whole payload's JSON text is
                // forwarded instead.
                if (TextUtils.isEmpty(eventData)) {
                    eventData = componentState.getData().toString();
                }
                // The relayed event is always named receiveMuitiAppFromSdk with INFO level; a bus
                // that cannot be found is only logged, and the event still counts as handled.
                bridgeBus.sendEvent(ComponentState.create("receiveMuitiAppFromSdk", eventData, a$b.INFO));
            }
            return true;
        }
    }

    @Override
    public final String getEventName() {
        switch (this.mode) {
            case 0:
                return "onLog";
            case 1:
                return "sendMuitiAppEventToSdk";
            default:
                return "setAllowRetention";
        }
    }
}
