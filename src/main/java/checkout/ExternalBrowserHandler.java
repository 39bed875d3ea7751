/*
 * Action handler with two modes selected by kind. Kind 0 drops a pending EVENT_ON_ONRESUME entry
 * from the EventManager map when the event bridge service is found. It then opens
 * merchantReturnUrl with a VIEW intent from the bridge's activity, closes the web view and logs
 * EVENT_ON_ONRESUME as a crash scene. Any other kind opens the url carried in the event data
 * externally, but only when it matches merchantReturnUrl, and then closes the web view. The bridge
 * is cast to PopupAndBrowserHandler for kind 0 and to CheckoutInfoHandler otherwise, so each kind
 * needs the matching bridge type.
 */
package checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import logging.Logger2;

import action.ActionHandler;
import app.util.CommonUtils;
import eventbridge.EventBridgeService;
import events.EventManager;
import app.checkout.CheckoutInfoHandler;
import app.checkout.PopupAndBrowserHandler;
import locator.ServiceLocator;
import logging.AMSLogger;
import app.util.MiscUtils;
import app.analytics2.MonitorConfig;
import webbridge.BridgeEventHandler;

import java.util.HashMap;

import org.json.JSONObject;

public final class ExternalBrowserHandler implements ActionHandler {
	public final BridgeEventHandler bridge;
	public final String merchantReturnUrl;
	public final int kind;

	public ExternalBrowserHandler(BridgeEventHandler bridge, String merchantReturnUrl, int kind) {
		this.kind = kind;
		this.bridge = bridge;
		this.merchantReturnUrl = merchantReturnUrl;
	}

	@Override
	public final boolean handle(JSONObject data, String eventName) {
		switch (this.kind) {
			case 0:
				EventBridgeService service = (EventBridgeService) ServiceLocator.getService(EventBridgeService.class);
				if (service != null) {
					HashMap eventMap = EventManager.getInstance().eventMap;
					// The entry is removed only when the service lookup succeeds; otherwise it is
					// left in place.
					if (eventMap.containsKey("EVENT_ON_ONRESUME")) {
						eventMap.remove("EVENT_ON_ONRESUME");
					}
				}

				Logger2.info("AMSCheckout_", "openPaymentMethod " + merchantReturnUrl);
				Activity parentActivity = (Activity) ((PopupAndBrowserHandler) bridge).context;
				try {
					if (TextUtils.isEmpty(this.merchantReturnUrl)) {
						AMSLogger.error("BrowserUtils", "pin-openPaymentMethod schemeUrl is null");
					} else {
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.merchantReturnUrl));
						String packageName = "";
						if (!TextUtils.isEmpty(packageName)) {
							intent.setPackage(packageName);
						}

						CommonUtils.startActivitySafely(parentActivity, intent);
						AMSLogger.info("BrowserUtils", "pin-openPaymentMethod: with  schemeUrl: " + this.merchantReturnUrl);
					}
				} catch (Exception e) {
					Logger2.logException("openPaymentMethod", e);
				}

				// The web view is closed and the scene logged whether or not the intent started,
				// and this kind always returns true.
				MiscUtils.closeWebView();
				MonitorConfig.getInstance().logCrashScene("EVENT_ON_ONRESUME");
				return true;
			default:
				if (data != null) {
					String currentUrl = data.optString("url");
					Logger2.info("AMSCheckout_", "startExternalBrowser " + data);
					AMSLogger.info("AMSCheckout_", "currentUrl=" + currentUrl + " merchantReturnUrl=" + merchantReturnUrl);
					// An empty or missing url skips matching and falls through to the error log
					// and a false result.
					if (!TextUtils.isEmpty(currentUrl)) {
						boolean sameHostAndPath = false;
						if (!TextUtils.isEmpty(merchantReturnUrl) && !TextUtils.isEmpty(currentUrl)) {
							// Trailing slashes are stripped first, so a path ending /done/ equals
							// /done; query and fragment are not compared here.
							Uri returnUri = Uri.parse(merchantReturnUrl.replaceFirst("/+$", ""));
							Uri currentUri = Uri.parse(currentUrl.replaceFirst("/+$", ""));
							// A return URL without a host never matches on this test, which leaves
							// only the prefix rule.
							boolean sameHost = returnUri.getHost() != null && returnUri.getHost().equals(currentUri.getHost());
							boolean samePath = TextUtils.equals(returnUri.getPath(), currentUri.getPath());
							sameHostAndPath = sameHost && samePath;
						}

						// Either test is enough: host and path are equal, or the prefix rule in
						// matchesReturnUrl holds.
						if (sameHostAndPath || matchesReturnUrl(currentUrl, merchantReturnUrl)) {
							AMSLogger.info("AMSCheckout_", "startExternalBrowser begin");
							Context context = (Context) ((CheckoutInfoHandler) bridge).data;
							if (TextUtils.isEmpty(currentUrl)) {
								AMSLogger.error("BrowserUtils", "startExternalBrowser: url is null ");
							} else {
								try {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									intent.setData(Uri.parse(currentUrl));
									CommonUtils.startActivitySafely(context, intent);
								} catch (Exception e) {
									Logger2.logException("BrowserUtils.startExternalBrowser", e);
								}
							}

							MiscUtils.closeWebView();
							return true;
						}
					}

					Logger2.error("startExternalBrowser", "url not equal " + this.merchantReturnUrl);
				}
				return false;
		}
	}

	/**
	 * Prefix match with a boundary check: url must start with returnUrl, and then either the two
	 * are equal, returnUrl ends in /, ?, # or &, or url's next char is /, ? or #. For example,
	 * x/pay matches x/pay?id=1 but not x/payment.
	 */
	private static boolean matchesReturnUrl(String url, String returnUrl) {
		if (TextUtils.isEmpty(returnUrl) || !url.startsWith(returnUrl)) {
			return false;
		}
		if (url.length() == returnUrl.length() || "/?#&".indexOf(returnUrl.charAt(returnUrl.length() - 1)) >= 0) {
			return true;
		}
		return "/?#".indexOf(url.charAt(returnUrl.length())) >= 0;
	}
}
