/*
 * Bridge event handler whose type code picks one of four checkout events: launch (0), popup (1),
 * drop-in size change (2) and redirect (any other value). getEventName and handleEvent switch on
 * the same type, so the name a handler reports matches the branch that runs. The fields checkout,
 * target and context are stored untyped and each branch casts them: CheckoutSdk for launch, popup
 * and redirect, a ViewGroup and View for resizing, a String for the popup and an SdkConfig for
 * redirect results. Launch and popup each consume a one-shot token on the SDK's loadingGuard, so a
 * repeated event returns false.
 */
package checkout;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.g_2;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import logging.Logger2;

import base.BridgeEvent;
import app.bus.BusManager;
import app.util.CommonUtils;
import config.SdkConfig;
import display.DensityUtil;
import app.checkout.ActionListener;
import logging.AMSLogger;
import app.util.MiscUtils;
import nav.NavConstants;
import redirect.RedirectAction;
import tasks.TaskRunner;
import webbridge.BridgeEventHandler;

import app.analytics2.MonitorEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckoutActionHandler extends BridgeEventHandler {
	/**
	 * Each branch of handleEvent casts these to the types its constructor supplied, so a
	 * constructor and type that do not match fail with ClassCastException.
	 */
	public final Object checkout;
	public final Object target;
	public final Context context;
	public final int type;

	// Size-change handler: checkout holds the container, target the web view inside it.
	public CheckoutActionHandler(WebView target, Activity context, ViewGroup container) {
		type = 2;
		this.target = target;
		this.context = context;
		this.checkout = container;
	}

	/**
	 * Type 3 falls into the default branch, which uses target as the SdkConfig that result events
	 * are sent through.
	 */
	public CheckoutActionHandler(CheckoutView checkout, Context context, SdkConfig target) {
		type = 3;
		this.checkout = checkout;
		this.context = context;
		this.target = target;
	}

	/**
	 * Types 0 and 1 are only created through this constructor; for type 1, target must be a
	 * String.
	 */
	public CheckoutActionHandler(CheckoutView checkout, Activity context, Object target, int type) {
		this.type = type;
		this.checkout = checkout;
		this.context = context;
		this.target = target;
	}

	@Override
	public String getEventName() {
		// Any type outside 0 to 2 reports onRedirect, matching the default branch of handleEvent.
		switch (type) {
			case 0:
				return "onLaunch";
			case 1:
				return "showPopup";
			case 2:
				return "onDropInSizeChange";
			default:
				return "onRedirect";

		}
	}

	@Override
	public boolean handleEvent(BridgeEvent event) {
		switch (type) {
			case 0: {
				WebView webView = ((CheckoutSdk) checkout).webViewHolder.webView;
				// Locking on BusManager.class serialises access to the shared static list,
				// including its lazy creation.
				synchronized (BusManager.class) {
					if (webView != null) {
						boolean registered = false;
						if (BusManager.webViews != null) {
							Iterator iterator = BusManager.webViews.iterator();

							// Entries are weak references, so the list is scanned by referent, and
							// a web view that is already present is not added twice.
							while (iterator.hasNext()) {
								WeakReference reference = (WeakReference) iterator.next();
								if (webView.equals(reference.get())) {
									registered = true;
									break;
								}
							}
						} else {
							BusManager.webViews = Collections.synchronizedList(new ArrayList<WeakReference<WebView>>());
						}

						if (!registered) {
							BusManager.webViews.add(new WeakReference<>(webView));
						}
					}
				}
				MonitorEvent launchEvent = new MonitorEvent("a3753.b101271.c388189.d512359");

				// Duration is the time since loadStartTime; for example, a start at 1000 ms and a
				// launch at 3500 ms gives 2500.
				launchEvent.add(System.currentTimeMillis() - ((CheckoutSdk) this.checkout).loadStartTime, "duration");
				launchEvent.commit();
				// The metric above is committed even when the guard rejects a repeated onLaunch;
				// only the first launch goes on to announce bus actions.
				if (!((CheckoutSdk) this.checkout).loadingGuard.tryConsume("onLaunch")) {
					AMSLogger.warn("AMSCheckout_", "Event: onLaunch already consumed");
					return false;
				} else {
					((CheckoutSdk) this.checkout).performanceInfo.record("sdk_onLaunch");
					AMSLogger.info("AMSCheckout_", "Event: onLaunch");
					// Action names the page may call through the bus are announced group by group,
					// including getOption, showLoading, the string-cache trio and preloadApp with
					// manifestOfflineApp.
					BusManager.notifyWebViews("reportAnalytics");
					BusManager.notifyWebViews("getRemoteText");
					BusManager.notifyWebViews("getOption");
					BusManager.notifyWebViews("httpRequest");
					BusManager.notifyWebViews("setGlobalData", "getGlobalData", "clearGlobalData");
					BusManager.notifyWebViews("popupWindow");
					BusManager.notifyWebViews("onRedirect");
					BusManager.notifyWebViews("sendMuitiAppEventToSdk");
					BusManager.notifyWebViews("onDestroy");
					BusManager.notifyWebViews("onEventCallback");
					BusManager.notifyWebViews("showLoading", "dismissLoading");
					BusManager.notifyWebViews("showCommonDialog");
					BusManager.notifyWebViews("saveStringResourceCache", "getStringResourceCache", "removeStringResourceCache");
					BusManager.notifyWebViews("preloadApp", "manifestOfflineApp");
					BusManager.notifyWebViews("showPermissionDialog");
					BusManager.notifyWebViews("getRemoteConfig", "getPaymentSessionData", "getMerchantConfiguration");
					// In drop-in mode the pending loading task is cancelled once the page has
					// launched.
					if (((CheckoutSdk) this.checkout).isDropInMode()) {
						((CheckoutSdk) this.checkout).cancelLoadingTask();
					}
					TaskRunner.run(new g_2(this, 21));
					return true;
				}
			}
			case 1:
				Logger2.info("AMSCheckout_", "showPopup");
				// The token is spent before the drop-in check, so in drop-in mode no popup ever
				// opens and false is returned.
				if (!((CheckoutSdk) this.checkout).loadingGuard.tryConsume("showPopup")) {
					AMSLogger.warn("AMSCheckout_", "Event: showPopup already consumed");
					return false;
				} else if (((CheckoutSdk) this.checkout).isDropInMode()) {
					return false;
				} else {
					((CheckoutSdk) this.checkout).cancelLoadingTask();
					((CheckoutSdk) this.checkout).hideLoading("showPopup");
					JSONObject popupData = event.getData();
					String popupMode;
					try {
						// mode defaults to normal when there is no data, or when getString throws
						// because mode is missing.
						popupMode = popupData != null ? popupData.getString("mode") : "normal";
					} catch (JSONException e) {
						Logger2.logException("AMSCheckout_", e);
						popupMode = "normal";
					}

					((CheckoutSdk) this.checkout).openPopupWebView((Activity) this.context, (String) this.target, true, popupMode);
					// The close-button listener is registered only after the popup has been
					// opened.
					MiscUtils.registerHandler("EVENT_POPUP_CLOSE_BUTTON_CLICK", new ActionListener(this, 4));
					return true;
				}
			case 2: {
				JSONObject eventData = event.getData();
				if (eventData != null) {
					// height is read as a double and truncated; for example, 240.7 becomes 240 dp.
					// Zero or a missing height leaves the layout untouched, and a negative height
					// is only logged.
					int newHeight = (int) eventData.optDouble("height", 0);
					if (newHeight > 0) {
						try {
							Logger2.info("AMSCheckout_", "onSizeChange");
							View view = (View) this.target;
							ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
							// The dp value is converted to pixels for the activity's density, and
							// the container then re-lays out the view. Failures such as null
							// layout params are logged and swallowed.
							layoutParams.height = DensityUtil.dpToPx((Activity) this.context, newHeight);
							((ViewGroup) this.checkout).updateViewLayout(view, layoutParams);
						} catch (Exception e) {
							Logger2.logException("onSizeChange", e);
						}
					} else if (newHeight < 0) {
						Logger2.error("onSizeChange", "invalid height");
					}
				}

				AMSLogger.debug("CheckoutWindowSizeHandler", "onSizeChange ".concat(getEventName()));
				// This branch always returns false, even after a successful resize.
				return false;
			}
			default: {
				AMSLogger.info("AMSCheckout_", "Event: onRedirect " + System.currentTimeMillis());
				JSONObject redirectMsg = event.getData();
				boolean handled = false;
				if (redirectMsg != null) {
					AMSLogger.info("CheckoutRedirectHandler", "Redirect Msg\uff1a" + redirectMsg);
					RedirectAction redirectAction = new RedirectAction(redirectMsg);
					AMSLogger.info("CheckoutRedirectHandler", "onActionHandle: " + redirectAction);
					// Failure always reports SDK_CALL_URL_ERROR; success reports
					// SDK_CALL_URL_SUCCESS only when isCallbackRet is true.
					boolean ret = CommonUtils.openPayment(this.context, redirectAction).success;
					if (!ret) {
						NavConstants.sendEvent((SdkConfig) this.target, "SDK_CALL_URL_ERROR", "openPaymentMethod failed", null);
					} else {
						boolean isCallbackRet = redirectMsg.optBoolean("isCallbackRet", false);
						if (isCallbackRet) {
							NavConstants.sendEvent((SdkConfig) this.target, "SDK_CALL_URL_SUCCESS", "", null);
						}
					}

					AMSLogger.debug("CheckoutRedirectHandler", "onRedirect handle finished " + System.currentTimeMillis());
					handled = true;
				} else {
					AMSLogger.debug("CheckoutRedirectHandler", "on_".concat(getEventName()));
				}
				// isDestroy defaults to true, so a missing message, or one without the flag, runs
				// handleRedirect; only an explicit false just cancels the loading task.
				boolean isRedirect = redirectMsg == null || redirectMsg.optBoolean("isDestroy", true);
				if (isRedirect) {
					CheckoutSdk.handleRedirect((CheckoutSdk) this.checkout);
				} else {
					((CheckoutSdk) this.checkout).cancelLoadingTask();
				}
				// Returns true whenever a redirect message was present, whatever openPayment
				// returned.
				return handled;
			}
		}
	}
}
