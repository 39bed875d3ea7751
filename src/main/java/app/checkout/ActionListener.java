/*
 * Routes one event callback to one of five behaviours picked by kind, with target holding the
 * object that behaviour acts on, so the cast in each branch must match the kind given at
 * construction. Kinds 0 and 2 react to a page-destroy event only when its webViewInstanceId
 * matches the hash code of the bus's WebView. Kind 1 logs and reports an initialisation error, and
 * kind 3 closes a renderer. Any other kind handles the popup close button by showing a retention
 * dialog or, failing that, the popup-window event.
 */
package app.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.plus.webview.render.page.WebPageRenderer;

import app.bridge.BridgeResult;
import app.media.fetch.CompositeHolder;
import app.config.SdkConfig;
import app.dialog.DialogWrapperManager;
import app.events.EventCallback;
import app.log.CheckoutLog;
import app.menu.MenuDialogCallback;
import app.nav.NavConstants;

import checkout.CheckoutSdk;
import checkout.CheckoutSession;

import app.analytics2.MonitorEvent;

import org.json.JSONObject;

import webbridge.BridgeBus;

public final class ActionListener implements EventCallback {
    /**
     * Selects the branch in handle; values 0 to 3 have their own branch, and every other value
     * takes the close-button branch.
     */
    public final int kind;
    public final Object target;

    public ActionListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean handle(JSONObject jSONObject, String str) {
        Activity activity = null;
        // Never changes, so every branch that returns z returns true.
        boolean z = true;
        switch (this.kind) {
            case 0:
                logging.Logger2.info("PopupWindowHandler", "EVENT_ON_ONDESTORY: bridgeBus ");
                String optString = jSONObject.optString("webViewInstanceId", "");
                BridgeBus bridgeBus = (BridgeBus) this.target;
                if (bridgeBus != null) {
                    WebView webView = bridgeBus.webView;
                    // The id is compared as a decimal string, so a WebView whose hashCode is 12345
                    // matches only "12345"; a missing id becomes "" and matches nothing.
                    if (webView != null && TextUtils.equals(optString, String.valueOf(webView.hashCode()))) {
                        bridgeBus.destroy();
                    }
                }
                return z;
            case 1:
                CompositeHolder compositeHolder = (CompositeHolder) this.target;
                if (compositeHolder != null) {
                    String jSONObject2 = jSONObject.toString();
                    logging.Logger2.error("AMSCheckout_", "initialize#onError:errorCode=" + str + ",errorMessage=" + jSONObject2);
                    // The holder's lock object serves as the SdkConfig for the report, and the
                    // message joins the error code and the JSON text with a comma.
                    NavConstants.reportError((SdkConfig) compositeHolder.lock, "SDK_INTERNAL_ERROR",
                            str + ", " + jSONObject2, null);
                }
                return false;
            case 2:
                String optString2 = jSONObject.optString("webViewInstanceId", "");
                BridgeResult bridgeResult = (BridgeResult) this.target;
                BridgeBus bridgeBus2 = bridgeResult.bus;
                if (bridgeBus2 != null) {
                    WebView webView2 = bridgeBus2.webView;
                    if (webView2 != null && TextUtils.equals(optString2, String.valueOf(webView2.hashCode()))) {
                        // Instead of destroying the bus directly, this kind re-fires the destroy
                        // event through the owning BridgeResult.
                        bridgeResult.fire("EVENT_ON_ONDESTORY");
                    }
                }
                return z;
            case 3:
                ((WebPageRenderer) this.target).close();
                return false;
            default:
                new MonitorEvent("a3753.b101271.c388193.d512445").commit();
                CheckoutSession session = (CheckoutSession) this.target;
                Context context = ((CheckoutSdk) session.payload).view.rootView.getContext();
                Object payload = session.payload;
                // The Activity comes from the root view's context itself or, when that is a
                // MutableContextWrapper, from its base context; anything else leaves activity null
                // and forces the popup fallback below.
                if (context != null) {
                    Context context2 = ((CheckoutSdk) payload).view.rootView.getContext();
                    if (context2 instanceof Activity) {
                        activity = (Activity) context2;
                    } else if (context2 instanceof MutableContextWrapper) {
                        Context baseContext = ((MutableContextWrapper) context2).getBaseContext();
                        if (baseContext instanceof Activity) {
                            activity = (Activity) baseContext;
                        }
                    }
                }
                // The dialog is tried only when a close-dialog style has been declared and
                // retention is allowed, both set on the shared DialogWrapperManager by other
                // bridge handlers.
                if (DialogWrapperManager.getInstance().dialogStyle != null && DialogWrapperManager.getInstance().allowDialogShow) {
                    DialogWrapperManager.getInstance().getClass();
                    if (activity != null) {
                        try {
                            // Once tryConsume refuses the key, the click is logged and reported as
                            // handled without opening another dialog.
                            if (!((CheckoutSdk) ((CheckoutSession) this.target).payload).loadingGuard.tryConsume("EVENT_POPUP_CLOSE_BUTTON_CLICK")) {
                                logging.Logger2.error("EVENT_POPUP_CLOSE_BUTTON_CLICK", "already consumed");
                                return z;
                            }
                            DialogWrapperManager.getInstance().showDialog(activity, new MenuDialogCallback(this, 20));
                            return z;
                        } catch (Exception e) {
                            CheckoutLog.debug("AMSCheckout_", "AMSCheckoutBase.getRenderComponentData error: " + e.getMessage());
                            logging.Logger2.logException("getRenderComponentData", e);
                            return false;
                        }
                    }
                }
                // Reached when there is no style, retention is off, or no Activity was found.
                CheckoutSdk.showPopWindowEvent((CheckoutSdk) payload);
                return false;
        }
    }

    /**
     * Shortcut for kind 0, the destroy handler that tears down the given bus.
     */
    public ActionListener(BridgeBus bridgeBus) {
        this.kind = 0;
        this.target = bridgeBus;
    }
}
