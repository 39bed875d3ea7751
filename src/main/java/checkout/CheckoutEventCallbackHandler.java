/*
 * Bridge event handler whose type picks one of three checkout events: dismissLoading (0) hides the
 * loading view, onDestroy (1) destroys the checkout, and onEventCallback (any other value, the
 * one-argument constructor's 2) forwards the page's result to the SDK's plugin context.
 * getEventName and handleEvent branch on the same type, so the registered name always matches the
 * behaviour.
 */
package checkout;

import android.text.TextUtils;

import base.BridgeEvent;
import logging.AMSLogger;
import nav.NavConstants;
import webbridge.BridgeEventHandler;

import org.json.JSONObject;

/**
 * 事件监听处理器
 * <p>
 */
public final class CheckoutEventCallbackHandler extends BridgeEventHandler {

    public final int type;
    public final CheckoutSdk checkout;

    public CheckoutEventCallbackHandler(CheckoutView checkout) {
        type = 2;
        this.checkout = checkout;
    }

    public CheckoutEventCallbackHandler(CheckoutView checkout, int type) {
        this.type = type;
        this.checkout = checkout;
    }

    @Override
    public String getEventName() {
        switch (type) {
            case 0:
                return "dismissLoading";
            case 1:
                return "onDestroy";
            default:
                return "onEventCallback";
        }
    }

    @Override
    public boolean handleEvent(BridgeEvent event) {
        switch (type) {
            case 0:
                AMSLogger.info("AMSCheckout_", "Event: dismissLoading");
                checkout.hideLoading("dismiss-event");
                return true;
            case 1:
                checkout.destroy("js:onDestroy");
                return true;
            default:
                // This branch needs event data, because it is dereferenced before any check.
                JSONObject eventData = event.getData();
                AMSLogger.debug("CheckoutEventCallbackHandler", "onBridgeEvent:onEventCallback:" + eventData.toString());
                String eventCode = eventData.optString("code", "");
                String responseResult = eventData.toString();
                //处理错误码或者结果
                if (!TextUtils.isEmpty(eventCode) || !TextUtils.isEmpty(responseResult)) {
                    checkout.cancelLoadingTask();
                    NavConstants.sendEvent(checkout.pluginContext, eventCode, "", responseResult);
                    String log = "onEventCallback eventCode= " + eventCode + " , result= " + responseResult + " ";
                    AMSLogger.debug("CheckoutEventCallbackHandler", log);
                }
                // Returns false even after the result has been forwarded.
                return false;
        }
    }
}
