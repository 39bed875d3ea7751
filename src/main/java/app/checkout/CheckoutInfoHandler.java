/*
 * Bridge event handler whose constructor fixes one of three roles and the event name it answers.
 * Role 0 answers beforeSubmit by dispatching an IGNORE result. Role 1 keeps the latest
 * declareEventCallbackInfo payload in data. Role 2 reads declareCheckoutInfo to register a
 * merchant return-URL handler and to set or clear the close-dialog style on the shared
 * DialogWrapperManager, which the close-button listener checks before showing a retention dialog.
 */
package app.checkout;

import android.content.Context;
import android.text.TextUtils;

import app.bridge.BridgeResult;
import app.dialog.DialogWrapperManager;
import app.dialog.button.ButtonInfoParser;
import app.dialog.text.TextInfoParser;
import app.log.CheckoutLog;
import app.util.MiscUtils;
import app.runtime.ComponentState;
import logging.Logger2;

import checkout.CheckoutView;
import checkout.ExternalBrowserHandler;

import com.google.firebase.messaging.s_2;

import org.json.JSONException;
import org.json.JSONObject;

import webbridge.BridgeEventHandler;

public final class CheckoutInfoHandler extends BridgeEventHandler {
    public final int type;
    /**
     * Holds a different type per role, and role 1 replaces it with each new payload.
     */
    public Object data;

    public CheckoutInfoHandler() {
        this.type = 1;
        this.data = new JSONObject();
    }

    public CheckoutInfoHandler(Context context) {
        this.type = 2;
        this.data = context;
    }

    public CheckoutInfoHandler(CheckoutView checkoutView) {
        this.type = 0;
        this.data = checkoutView;
    }

    @Override
    public final boolean handleEvent(ComponentState componentState) {
        ComponentState componentState2 = componentState;
        switch (this.type) {
            case 0:
                BridgeResult data2 = (BridgeResult) this.data;
                data2.owner.getClass();
                // The reply is always {"result":"IGNORE"}; a JSONException from put is only
                // logged, and the object is dispatched anyway.
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("result", "IGNORE");
                } catch (JSONException e) {
                    Logger2.error((String) "CheckoutBeforeSubmitHandler", (Throwable) e);
                }
                Logger2.info((String) "CheckoutBeforeSubmitHandler", (String) "no PaymentFlowInterceptor, ignore beforeSubmit process");
                data2.dispatch("beforeSubmitDone", jSONObject.toString());
                return false;
            case 1:
                JSONObject data3 = componentState2.getData();
                // A null payload keeps the previous JSON and still counts as handled.
                if (data3 == null) {
                    return true;
                }
                this.data = data3;
                return true;
            default:
                JSONObject data4 = componentState2.getData();
                if (data4 == null) {
                    logging.Logger2.error("declareCheckoutInfo", "data is null");
                    return false;
                }
                CheckoutLog.info("AMSCheckout_", "declareCheckoutInfo resData=" + data4);
                // optString yields an empty string when the key is absent, so the URL-override
                // handler is registered only for a non-empty return URL.
                String optString = data4.optString("merchantReturnUrl");
                JSONObject optJSONObject = data4.optJSONObject("closeDialogData");
                if (!TextUtils.isEmpty(optString)) {
                    MiscUtils.registerHandler("EVENT_SHOULD_OVERRIDE_URL", new ExternalBrowserHandler(this, optString, 1));
                }
                s_2 dialogStyle = null;
                if (optJSONObject != null) {
                    DialogWrapperManager instance = DialogWrapperManager.getInstance();
                    instance.getClass();
                    // All four keys (title, message, btnOK and btnCancel) are required:
                    // getJSONObject throws on any absent one, the exception is logged, and
                    // dialogStyle stays null.
                    try {
                        s_2 parsedStyle = new s_2(17);
                        JSONObject title = optJSONObject.getJSONObject("title");
                        JSONObject message = optJSONObject.getJSONObject("message");
                        JSONObject btnOk = optJSONObject.getJSONObject("btnOK");
                        JSONObject btnCancel = optJSONObject.getJSONObject("btnCancel");
                        parsedStyle.q = TextInfoParser.parse(title);
                        parsedStyle.r = TextInfoParser.parse(message);
                        parsedStyle.o = ButtonInfoParser.parse(btnOk);
                        parsedStyle.p = ButtonInfoParser.parse(btnCancel);
                        dialogStyle = parsedStyle;
                    } catch (Exception e2) {
                        logging.Logger2.logException("DialogDIYStyle.parse", e2);
                    }
                    // Written even after a parse failure, so a malformed closeDialogData clears
                    // any earlier style rather than keeping it.
                    instance.dialogStyle = dialogStyle;
                } else {
                    // With no closeDialogData the style is cleared, which sends later close-button
                    // clicks to the popup fallback.
                    DialogWrapperManager.getInstance().dialogStyle = null;
                }
                return true;
        }
    }

    @Override
    public final String getEventName() {
        switch (this.type) {
            case 0:
                return "beforeSubmit";
            case 1:
                return "declareEventCallbackInfo";
            default:
                return "declareCheckoutInfo";
        }
    }
}
