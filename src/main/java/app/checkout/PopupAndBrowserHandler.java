/*
 * Bridge event handler with three roles fixed by the constructor. Role 0 tracks appHeartBeat
 * events with two runnables on the main handler, reposting a 4-second timeout on each beat and
 * cancelling both in onReset. Role 1 opens a popup page: it appends SDK and screen parameters to
 * the requested URL, registers the popup route, and creates a bridge bus for the popup that copies
 * the source bus's onEventCallback handlers and is destroyed together with its WebView. Role 2
 * opens a redirect URL in a Custom Tab, choosing a browser package when the first launch throws,
 * then registers a resume-event handler carrying the page redirect URL.
 */
package app.checkout;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.taobao.windvane.jsbridge.g_2;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.browser.CustomTabLauncher;
import app.config.SdkConfig;
import app.util.AppInstallChecker;
import app.heartbeat.HeartbeatRunnable;
import app.helpers.DensityUtil;
import app.log.CheckoutLog;
import app.mainthread.MainHandler;
import app.util.MiscUtils;
import app.nav.NavConstants;
import app.popup.PopupRequest;
import app.popup.PopupBundle;
import app.routing.Router2;
import app.rules.StringBuilderHelper;
import app.runtime.ComponentState;
import app.util.CommonUtils;

import checkout.CheckoutSdk;
import checkout.CheckoutView;
import checkout.ExternalBrowserHandler;

import com.alipay.plus.webview.card.view.H5TransparentBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import webbridge.BridgeBusAdapterUtils;

import org.json.JSONObject;

import webbridge.BridgeBus;
import webbridge.BridgeEventHandler;
import webbridge.CheckoutEventJSPlugin;

public final class PopupAndBrowserHandler extends BridgeEventHandler {
    public final int type;
    /**
     * Role 0: the heartbeat timeout runnable; roles 1 and 2: the Activity.
     */
    public Object context;
    /**
     * Role 0: the second heartbeat runnable; role 1: the SdkConfig; role 2: the CheckoutView.
     */
    public Object data;

    public PopupAndBrowserHandler() {
        this.type = 0;
        this.context = null;
        this.data = null;
    }

    public PopupAndBrowserHandler(Activity activity, SdkConfig sdkConfig) {
        this.type = 1;
        this.context = activity;
        this.data = sdkConfig;
    }

    @Override
    public final boolean handleEvent(ComponentState componentState) {
        ComponentState componentState2 = componentState;
        List list = null;
        switch (this.type) {
            case 0:
                CheckoutLog.debug("CheckoutHeartBeatHandler", "appHeartBeat received");
                // Both runnables are created on the first heartbeat and reused afterwards, so
                // onReset can remove the same instances.
                if (((Runnable) this.context) == null) {
                    this.context = new HeartbeatRunnable(null);
                }
                // Removing before reposting makes the 4000 ms runnable a timeout: it runs only if
                // no heartbeat arrives for 4 seconds. For example, beats at 0 s and 3 s push it to
                // 7 s.
                MainHandler.removeCallbacks((Runnable) this.context);
                Handler mainHandler = MainHandler.handler;
                mainHandler.postDelayed((Runnable) this.context, 4000L);
                if (((Runnable) this.data) == null) {
                    this.data = new g_2(this, 19);
                }
                // The second runnable is posted again 1000 ms after every beat.
                mainHandler.postDelayed((Runnable) this.data, 1000L);
                return true;
            case 1:
                String optString = componentState2.getData().optString("url");
                // If hideCloseButton is absent, the close button is hidden, because the default is
                // true.
                boolean optBoolean = componentState2.getData().optBoolean("hideCloseButton", true);
                if (!TextUtils.isEmpty(optString)) {
                    SdkConfig sdkConfig = (SdkConfig) this.data;
                    HashMap mapOf = StringBuilderHelper.mapOf("appType", "app", "osType", "ANDROID");
                    mapOf.put("sdkVersion", android.taobao.windvane.connect.b_2.o);
                    mapOf.put("analyticsEnabled", sdkConfig.analyticsEnabled ? "true" : "false");
                    Locale locale = sdkConfig.locale;
                    if (locale != null) {
                        mapOf.put("locale", locale.toString());
                    }
                    // The sandbox parameter must be exactly the string "true" to add shadow=true.
                    if (TextUtils.equals("true", sdkConfig.getParam("sandbox"))) {
                        mapOf.put("shadow", "true");
                    }
                    // The same UUID goes into the page URL as instanceId and names the popup's
                    // BridgeBus, which lets the page's events reach that bus.
                    String uuid = UUID.randomUUID().toString();
                    Activity activity = (Activity) this.context;
                    // Example: with no notch and a 63.0 px status bar, heightOfVisible is "63";
                    // the int cast truncates the float.
                    float visibleHeight = AppInstallChecker.hasNotch(activity)
                            ? AppInstallChecker.getNotchHeight(activity)
                            : AppInstallChecker.getStatusBarHeight(activity);
                    mapOf.put("instanceId", uuid);
                    mapOf.put("heightOfVisible", "" + (int) visibleHeight);
                    String appendParams = DensityUtil.appendParams(optString, mapOf);
                    PopupRequest popupBundle = new PopupBundle((Activity) this.context, appendParams);
                    popupBundle.hideCloseButton = optBoolean;
                    int i = activity.getResources().getDisplayMetrics().heightPixels;
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // Popup height limit in dp is 80% of the screen height. Example: 2400 px at
                    // density 3.0 gives 2400 / 3.0 * 0.8 = 640.
                    H5TransparentBaseActivity.z = (((float) i) / displayMetrics.density) * 0.8f;
                    logging.Logger2.info("PopupWindowHandler", "popupWindow url " + appendParams);
                    Router2.defaultRouter.register(NavConstants.popupRoute, popupBundle);
                    BridgeBus bridgeBus = new BridgeBus(uuid);
                    // componentState.value is the instance id of the page asking for the popup;
                    // when no bus is registered under it, nothing is copied, and the popup bus
                    // still gets its own handlers below.
                    BridgeBus bridgeBus2 = CheckoutEventJSPlugin.getBridgeBus((String) componentState.value);
                    if (bridgeBus2 != null) {
                        ConcurrentHashMap concurrentHashMap = bridgeBus2.handlers;
                        if (concurrentHashMap.containsKey("onEventCallback")) {
                            list = (List) concurrentHashMap.get("onEventCallback");
                        }
                        if (list != null && list.size() > 0) {
                            // Each onEventCallback handler of the source bus is also registered on
                            // the popup bus, so the popup's callbacks reach the same handlers.
                            for (BridgeEventHandler sourceHandler : (List<BridgeEventHandler>) list) {
                                BridgeBusAdapterUtils.registerEventHandlerToBus(bridgeBus, sourceHandler);
                            }
                        } else {
                            logging.Logger2.info("PopupWindowHandler", "sourceBus EventHandler is null : onEventCallback");
                        }
                    }
                    // Lets the popup page send multi-app events back through mode 1 of
                    // LogAndBusHandler.
                    BridgeBusAdapterUtils.registerEventHandlerToBus(bridgeBus, new LogAndBusHandler(1));
                    CheckoutEventJSPlugin.registerBus(bridgeBus);
                    // The destroy listener tears down this bus only when the destroyed WebView's
                    // hash code matches the bus's WebView.
                    MiscUtils.registerHandler("EVENT_ON_ONDESTORY", new ActionListener(bridgeBus));
                } else {
                    logging.Logger2.error("PopupWindowHandler", "popupWindow url is null");
                }
                // Returns true even when the URL was empty and nothing was opened.
                return true;
            default:
                // A null payload is ignored silently; this role always returns false.
                if (componentState2.getData() != null) {
                    JSONObject data3 = componentState.getData();
                    logging.Logger2.info("AMSCheckout_", "openSecurityBrowser " + data3.toString());
                    String optString2 = data3.optString("redirectUrl");
                    String optString3 = data3.optString("pageRedirectUrl");
                    Activity activity2 = (Activity) this.context;
                    if (TextUtils.isEmpty(optString2)) {
                        CheckoutLog.warn("BrowserUtils", "pin-  openSafeBrowser url is null ! ");
                        // An empty redirectUrl is reported as an integration error on the host
                        // context, and nothing is opened.
                        NavConstants.reportError(((CheckoutSdk) this.data).hostContext, "SDK_INTEGRATION_ERROR", "miss safe browser dependent packages: androidx.browser:browser", null);
                    } else {
                        Uri parse = Uri.parse(optString2);
                        try {
                            // The first attempt always targets the com.android.chrome package; any
                            // exception leads to choosing a package below.
                            CustomTabLauncher.launch(activity2, "com.android.chrome", parse);
                        } catch (Exception e) {
                            CheckoutLog.warn("BrowserUtils", "pin-  openSafeBrowser chrome error :  " + e.getMessage());
                            // The chosen package is cached in CommonUtils.cachedString, so the
                            // search below runs only while the cache is null, including after a
                            // search that found no candidates.
                            String browserPackage = CommonUtils.cachedString;
                            if (browserPackage == null) {
                                PackageManager packageManager = activity2.getPackageManager();
                                // A generic https VIEW intent finds the default browser (str) and
                                // every activity that can open web links.
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.example.com"));
                                ResolveInfo resolveActivity2 = packageManager.resolveActivity(intent, 0);
                                String str = resolveActivity2 != null ? resolveActivity2.activityInfo.packageName : null;
                                List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
                                ArrayList arrayList = new ArrayList();
                                // Only packages that also expose a Custom Tabs service are kept as
                                // candidates, in query order.
                                for (ResolveInfo next : queryIntentActivities) {
                                    Intent intent2 = new Intent();
                                    intent2.setAction("android.support.customtabs.action.CustomTabsService");
                                    intent2.setPackage(next.activityInfo.packageName);
                                    if (packageManager.resolveService(intent2, 0) != null) {
                                        arrayList.add(next.activityInfo.packageName);
                                    }
                                }
                                // Choice order: no candidates gives null; com.android.chrome if
                                // listed; the default browser if it is a candidate and no app has
                                // a specialized handler; otherwise the first candidate.
                                choose:
                                {
                                    if (arrayList.isEmpty()) {
                                        CommonUtils.cachedString = null;
                                    } else if (arrayList.contains("com.android.chrome")) {
                                        CommonUtils.cachedString = "com.android.chrome";
                                    } else {
                                        specialized:
                                        {
                                            if (!TextUtils.isEmpty(str)) {
                                                try {
                                                    // Flag 64 is GET_RESOLVED_FILTER, which fills in
                                                    // each entry's filter so its data authorities and
                                                    // paths can be counted.
                                                    List<ResolveInfo> queryIntentActivities2 = activity2.getPackageManager().queryIntentActivities(intent, 64);
                                                    if (queryIntentActivities2.size() != 0) {
                                                        for (ResolveInfo next2 : queryIntentActivities2) {
                                                            IntentFilter intentFilter = next2.filter;
                                                            // An entry is specialized only when its filter names
                                                            // at least one data authority and one data path;
                                                            // broad browser filters are skipped.
                                                            if (intentFilter == null || intentFilter.countDataAuthorities() == 0
                                                                    || intentFilter.countDataPaths() == 0
                                                                    || next2.activityInfo == null) {
                                                                continue;
                                                            }
                                                            // an app handles this URL specifically, so take the first Custom Tabs package
                                                            break specialized;
                                                        }
                                                    }
                                                } catch (RuntimeException e2) {
                                                    // A query failure is logged, and the default-browser
                                                    // check still runs.
                                                    logging.Logger2.logException("hasSpecializedHandlerIntents", e2);
                                                }
                                                // Example: candidates [A, B] with default B and no
                                                // specialized handler pick B; with default C they
                                                // fall through to A.
                                                if (arrayList.contains(str)) {
                                                    CommonUtils.cachedString = str;
                                                    break choose;
                                                }
                                            }
                                        }
                                        // Also reached when a specialized handler exists or the
                                        // default browser name is empty.
                                        CommonUtils.cachedString = (String) arrayList.get(0);
                                    }
                                }
                                CheckoutLog.info("BrowserUtils", "pin-set packageName: " + CommonUtils.cachedString);
                                browserPackage = CommonUtils.cachedString;
                            }
                            // Launches with whatever was chosen, which is null when no candidate
                            // was found.
                            CustomTabLauncher.launch(activity2, browserPackage, parse);
                        }
                        // Registered only after a launch attempt, so an empty redirectUrl never
                        // registers the resume handler; pageRedirectUrl may still be empty here.
                        MiscUtils.registerHandler("EVENT_ON_ONRESUME", new ExternalBrowserHandler(this, optString3, 0));
                    }
                }
                return false;
        }
    }

    @Override
    public final String getEventName() {
        switch (this.type) {
            case 0:
                return "appHeartBeat";
            case 1:
                return "popupWindow";
            default:
                return "openSecurityBrowser";
        }
    }

    @Override
    public final void onReset() {
        switch (this.type) {
            case 0:
                CheckoutLog.debug("CheckoutHeartBeatHandler", "destroy");
                Runnable runnable = (Runnable) this.context;
                if (runnable != null) {
                    MainHandler.removeCallbacks(runnable);
                }
                Runnable runnable2 = (Runnable) this.data;
                if (runnable2 != null) {
                    MainHandler.removeCallbacks(runnable2);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public PopupAndBrowserHandler(CheckoutView checkoutView, Activity activity) {
        this.type = 2;
        this.data = checkoutView;
        this.context = activity;
    }
}
