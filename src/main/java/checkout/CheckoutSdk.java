/*
 * Drives one checkout session on Android from construction to teardown. The constructor sets up a
 * device id, analytics and crash monitoring, and remote config; runs a one-time SDK setup of JS
 * plugins and web views; then builds this instance's bridge bus and plugins and starts resource
 * preloading. openPopupWebView works in two calls: one with showWebApp false pre-renders the page,
 * and one with showWebApp true opens that page in a popup. showLoading and hideLoading pick an
 * inline drop-in indicator or a shadow loading view plus dialog. renderComponent sends session
 * data from the static payState to the web view, and destroyInstance undoes the instance's global
 * registrations once.
 */
package checkout;

import analytics.AnalyticsJSPlugin;
import base.BaseCheckout;
import base.CheckoutEventHandler;
import base.CheckoutResult;
import base.ConfigLoadCallback;
import base.ConfigLoader;
import bridge.BridgeManager;
import app.bus.BusManager;
import config.RemoteConfigManager;
import controller.PopupController;
import event.EventManager;
import executor.TaskExecutor;
import filter.BusFilter;
import app.checkout.ActionListener;
import app.checkout.CheckoutInfoHandler;
import app.checkout.LogAndBusHandler;
import app.checkout.PopupAndBrowserHandler;
import app.checkout.ServiceTarget;
import app.media.fetch.CompositeHolder;
import lifecycle.ActivityLifecycleTracker;
import loading.LoadingDialog;
import loading.ShadowLoading;
import log.LogJSPlugin;
import logging.Logger2;
import loglite.LogLite;
import merchant.MerchantParams;
import app.util.MiscUtils;
import app.analytics2.AnalyticsLogListener;
import app.analytics2.MonitorConfig;
import navigation.NavConstants;
import app.popup.PopupBundle;
import prefetch.CheckoutPrefetcher;
import preload.PreloadManager;
import router.Router2;
import runtime.ClassUtils;
import sdkconfig.SdkConfig;
import service.ServiceLocator;
import payment.session.PaymentSession;
import payment.session.PerformanceInfo;
import app.util.AppInstallChecker;
import app.util.FileUtils;
import app.util.WebViewUtils;
import webbridge.BridgeBus;
import webbridge.BridgeEventHandler;
import webbridge.CheckoutConfigJSPlugin;
import webbridge.CheckoutEventJSPlugin;
import webbridge.EnvInfoJSPlugin;
import webbridge.GlobalDataJSPlugin;
import webbridge.ToastJSPlugin;
import app.webview.MultiTypeHolder;
import webview.PreRenderItem;
import app.webview.WebViewPool;
import webview.windowresize.WindowResizeJSPlugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.x_2;

import com.alipay.ams.component.R;
import com.alipay.ams.component.info.ComponentType;
import com.alipay.ams.component.options.ComponentOptions;
import com.alipay.ams.component.orientation.ScreenOrientation;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.card.view.H5TransparentBaseActivity;
import com.alipay.plus.webview.kit.log.AlipayLog$c;
import com.google.common.reflect.t_2;
import app.analytics2.MonitorEvent;
import com.iap.ac.android.loglite.api.AnalyticsConfig;
import com.iap.ac.android.loglite.api.CommonAnalyticsAgent;

import android.support.v4.media.f_2;
import android.taobao.windvane.jsbridge.g_2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import webbridge.BridgeBusAdapterUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Construction registers this instance with several process-wide singletons: BridgeManager, the
 * bus, EventManager, MonitorConfig and the lifecycle tracker. destroyInstance is where the shown
 * code removes or clears those entries, so state left from one instance can be seen by the next
 * until it runs.
 */
public abstract class CheckoutSdk extends BaseCheckout {
    /**
     * Static, so every instance shares it. renderComponent reads it without a null check, so it
     * must be assigned before any render.
     */
    public static CheckoutResult payState;
    public CheckoutEventHandler eventHandler;
    /**
     * Read by openPopupWebView on its showWebApp-true path to choose window layout, so it must be
     * set before that call.
     */
    public PaymentSession paymentSession;
    public ComponentOptions componentOptions;
    /**
     * Set by openPopupWebView when showWebApp is false and consumed when it is true, which then
     * sets it back to null. While set, show/hideLoading attach its view to the shadow loading
     * container and detach it again.
     */
    public PreRenderItem preRenderItem;
    /**
     * Non-null only between a non-drop-in showLoading and the matching hideLoading, which
     * dismisses it and clears the field.
     */
    public ShadowLoading shadowLoading;
    public LoadingDialog loadingDialog;
    /**
     * Created lazily by showLoading and reused. Each showLoading cancels the pending post before
     * reposting it, so at most one delayed run is queued.
     */
    public g_2 loadingTask;
    /**
     * isDropInMode compares its p field with ComponentType.DROP_IN, and its q field, cast to
     * ViewGroup, is the container used on the drop-in path. While null, the instance is never in
     * drop-in mode.
     */
    public com.google.firebase.messaging.s_2 payloadHandler;
    public PerformanceInfo performanceInfo;
    public EventManager eventManager;
    /**
     * Set once by destroyInstance. It makes later destroyInstance calls no-ops and stops
     * renderComponent from sending anything.
     */
    public boolean isDestroyed;
    public long loadStartTime;
    /**
     * showPopWindowEvent casts its data to JSONObject, so data must hold a JSONObject when that
     * method runs.
     */
    public final CheckoutInfoHandler eventData;
    /**
     * renderComponent adds it to the process-wide ActivityLifecycleTracker list, and
     * destroyInstance removes it.
     */
    public final AccsBridge lifecycleListener;
    /**
     * Drop-in hideLoading removes this view only when its parent is the payload container, then
     * clears the field.
     */
    public ImageView imageLoading;
    public final ActivityLifecycleTracker lifecycleTracker;
    public final x_2 callback;

    /**
     * Most of the work here writes static or singleton state, so a second instance reuses or
     * resets what the first set up instead of starting fresh.
     */
    public CheckoutSdk(Activity activity, BridgeResponse bridgeResponse) {
        android.taobao.windvane.connect.b_2.o = "1.30.0";
        // BridgeResponse is stored in the config field that other methods read as SdkConfig, so it
        // has to be an SdkConfig subtype.
        this.config = bridgeResponse;
        try {
            MonitorEvent preInitEvent = new MonitorEvent("a3753.b101271.c388193.d512421");
            preInitEvent.add("sdk_event_pre_init", "eventAlias");
            preInitEvent.add(bridgeResponse.productScene, "productScene");
            preInitEvent.add(bridgeResponse.getParam("disableAccelerate"), "disableAccelerate");
            preInitEvent.commit();
        } catch (Exception exception) {
            // tracking failures must not block initialization
        }
        Context applicationContext = activity.getApplicationContext();
        // A fresh UUID per instance. It keys the bridge bus and is published as both the
        // instanceId and trackId monitoring parameters.
        this.instanceId = UUID.randomUUID().toString();
        String env = bridgeResponse.getParam("h5Env");
        String deviceId;
        // production always uses the stored id; other environments may pass their own device id
        if ((TextUtils.isEmpty(env) || "prod".equals(env)) || TextUtils.isEmpty(deviceId = bridgeResponse.getParam("deviceId"))) {
            // The first run generates a UUID and saves it with apply(), which writes
            // asynchronously. Later runs read the same value back from this private preferences
            // file.
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("AMS_COMMON_CONFIG", Context.MODE_PRIVATE);
            deviceId = sharedPreferences.getString("storageId", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                sharedPreferences.edit().putString("storageId", deviceId).apply();
            }
        }
        // Written to a static field, so the value from the most recent construction is what every
        // instance sees.
        BaseCheckout.storageId = deviceId;
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        boolean loggingEnabled = bridgeResponse.loggingEnabled;
        String monitorEnv = bridgeResponse.getParam("h5Env");
        // Selects which of the two app ids AnalyticsConfig.init receives: an empty or "prod" h5Env
        // means production.
        boolean prod = TextUtils.isEmpty(monitorEnv) || "prod".equals(monitorEnv);
        // TextUtils.equals is case-sensitive, so only the exact string "true" disables crash
        // tracking. disableOkHttp below is compared with equalsIgnoreCase instead.
        boolean disableCrashTrack = TextUtils.equals("true", bridgeResponse.getParam("disableCrashTrack"));
        monitorConfig.loggingEnabled = loggingEnabled;
        monitorConfig.crashTrackEnabled = !disableCrashTrack;
        // The whole analytics and crash setup is skipped when the log library class is not on the
        // runtime classpath. The global parameters below are still written to MonitorConfig either
        // way.
        if (ClassUtils.isClassPresent("com.iap.ac.android.loglite.api.AnalyticsConfig")) {
            // A later construction takes this branch. It wipes the previous instance's global
            // params, restores the three fixed ones and starts a new log session id, instead of
            // initialising the library again.
            if (monitorConfig.initialized) {
                monitorConfig.globalParams.clear();
                ConcurrentHashMap globalParams = monitorConfig.globalParams;
                globalParams.put("eventSource", "sdk");
                globalParams.put("platform", "Android");
                globalParams.put("containerVersion", "1.18.1.0.20240909.1");
                CommonAnalyticsAgent.getInstance("").refreshLogSessionId();
                if (monitorConfig.crashTrackEnabled && monitorConfig.crashTrackEnabled) {
                    // Reinstalls the handler captured during first init. destroyInstance puts back
                    // the previous handler, so without this step crash tracking would stay off for
                    // later instances.
                    Thread.UncaughtExceptionHandler uncaughtHandler = monitorConfig.uncaughtHandler;
                    if (uncaughtHandler != null) {
                        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
                    }
                    MonitorEvent event = new MonitorEvent("a3753.b101271.c388217.d512468");
                    event.add("enableCrashTrack", "scene");
                    // Reports success when the stored handler is now the JVM-wide default.
                    event.add(monitorConfig.uncaughtHandler == Thread.getDefaultUncaughtExceptionHandler(), "success");
                    event.commit();
                }
            } else {
                AnalyticsConfig.init(applicationContext, prod ? "YOUR_PROD_APP_ID" : "YOUR_PRE_APP_ID",
                        "https://log-upload.example/loggw/logUpload.do");
                // The crash-tracking flag is concatenated into the strategy JSON, so the library
                // only tracks crashes when disableCrashTrack was not "true".
                String logStrategyConfig = "{\n  \"enable\":true,\n  \"autoTrackEnable\":false,\n  \"crashTrackEnable\":" + monitorConfig.crashTrackEnabled
                        + ",\n  \"http2Enable\": true,\n  \"bizSettings\":{\n    \"antom\":{\n      \"write\":true,\n      \"openId\":false,\n      \"instanceId\":false,\n      \"maxLogCount\":5\n    }\n  }\n}";
                try {
                    // The default handler is captured before and after the library is configured.
                    // The "before" handler is what destroyInstance restores, and the "after"
                    // handler is what later constructions reinstall.
                    Thread.UncaughtExceptionHandler currentExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    monitorConfig.previousUncaughtHandler = currentExceptionHandler;
                    AnalyticsConfig.setStrategyConfig(logStrategyConfig);
                    if (monitorConfig.crashTrackEnabled) {
                        AnalyticsConfig.addCrashWhiteList("com.alipay");
                        AnalyticsConfig.addCrashWhiteList("com.iap");
                    }
                    Thread.UncaughtExceptionHandler newCurrentExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    monitorConfig.uncaughtHandler = newCurrentExceptionHandler;
                } catch (Exception exception) {
                    // A failure here is only logged. The upload URL, listener and initialized flag
                    // below are still set, so the next construction takes the refresh branch.
                    logging.Logger2.error("LogLiteManager.init", "init error" + exception.getMessage());
                }
                AnalyticsConfig.registerBizTypeToUploadUrl("antom_sdk", "https://log-upload.example/loggw/logUpload.do");
                LogLite.listener = new AnalyticsLogListener(monitorConfig);
                monitorConfig.initialized = true;
                MonitorEvent event = new MonitorEvent("a3753.b101271.c388217.d512468");
                event.add("init", "scene");
                event.add(monitorConfig.crashTrackEnabled, "isCrashTack");
                // Success here means configuring the library changed the default
                // uncaught-exception handler.
                event.add(monitorConfig.uncaughtHandler != monitorConfig.previousUncaughtHandler, "success");
                event.commit();
            }
        }

        // These per-instance params repopulate globalParams after the clear() in the refresh
        // branch. renderComponent later sends a copy of them as logMetaData.
        MonitorConfig.getInstance().putGlobalParam("deviceId", BaseCheckout.storageId);
        MonitorConfig.getInstance().putGlobalParam("instanceId", this.instanceId);
        MonitorConfig.getInstance().putGlobalParam("firstLogTime", Long.toString((new Date()).getTime()));
        MonitorConfig.getInstance().putGlobalParam("productScene", bridgeResponse.productScene);
        // locale is dereferenced without a check, so bridgeResponse.locale must be non-null.
        MonitorConfig.getInstance().putGlobalParam("locale", bridgeResponse.locale.toString());
        MonitorConfig trackConfig = MonitorConfig.getInstance();
        String trackId = this.instanceId;
        trackConfig.globalParams.put("trackId", trackId);
        MonitorConfig timeConfig = MonitorConfig.getInstance();
        timeConfig.startTime = System.currentTimeMillis();
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        String disableOkHttp = bridgeResponse.getParam("disableOkHttp");
        // Case-insensitive, so "TRUE" or "True" also disables OkHttp for the remote config fetch.
        boolean disabled = "true".equalsIgnoreCase(disableOkHttp);
        String remoteConfigUrl = bridgeResponse.getParam("remoteConfigUrl");
        remoteConfigManager.settings.setDisableOkHttp(disabled);
        f_2 remoteConfigTask = new f_2(remoteConfigManager, 15, applicationContext, remoteConfigUrl);
        // The remote config fetch runs on the background executor, so the loaded and initialized
        // flags checked next may still be false during this constructor.
        TaskExecutor.submit(remoteConfigTask);
        RemoteConfigManager remoteConfigManager3 = RemoteConfigManager.getInstance();
        ConfigLoader configLoader = new ConfigLoader(this, applicationContext, bridgeResponse);
        // If remote config is already loaded, the loader runs now. Otherwise it waits in the
        // manager's pendingConfigLoaders list.
        if (remoteConfigManager3.loaded) {
            configLoader.load();
        } else {
            remoteConfigManager3.pendingConfigLoaders.add(configLoader);
        }
        RemoteConfigManager remoteConfigManager4 = RemoteConfigManager.getInstance();
        ConfigLoadCallback configLoadCallback = new ConfigLoadCallback();
        // Same run-now-or-queue pattern, keyed on the manager's initialized flag and its
        // pendingCallbacks list.
        if (remoteConfigManager4.initialized) {
            configLoadCallback.onLoad();
        } else {
            remoteConfigManager4.pendingCallbacks.add(configLoadCallback);
        }
        // This one-time setup runs only while the static BaseCheckout.sdkInitialized is false.
        // Everything after this block runs for every instance.
        if (!BaseCheckout.sdkInitialized) {
            Logger2.debug("AMSCheckout_", "initialize start");

            ArrayList list = new ArrayList<>();
            list.add(new WindowResizeJSPlugin());
            list.add(new EnvInfoJSPlugin());
            list.add(new ToastJSPlugin());
            list.add(new GlobalDataJSPlugin());

            boolean verboseLog = bridgeResponse.verboseLog;

            ArrayList audLog = new ArrayList<>();
            audLog.add(new AnalyticsJSPlugin());
            audLog.add(new LogJSPlugin());

            // Options object for the setup below: its o field holds the log level (VERBOSE when
            // verboseLog, otherwise INFO), its r field the four UI plugins and its q field the two
            // logging plugins.
            com.google.firebase.messaging.s_2 paymentSdkOptions = new com.google.firebase.messaging.s_2(13);
            paymentSdkOptions.o = verboseLog ? AlipayLog$c.VERBOSE : AlipayLog$c.INFO;
            paymentSdkOptions.r = list;
            paymentSdkOptions.q = audLog;

            CompositeHolder compositeHolder = new CompositeHolder(22, bridgeResponse);

            // NavConstants.application becomes the Application when given an Activity, and the
            // context as given otherwise. It is later cast to Application and passed to the popup
            // router.
            if (applicationContext instanceof Activity) {
                NavConstants.application = ((Activity) applicationContext).getApplication();
            } else {
                NavConstants.application = applicationContext;
            }

            Logger2.level = (AlipayLog$c) paymentSdkOptions.o;
            // The options' p field replaces the logger's error handler only when non-null, so an
            // existing handler is otherwise kept.
            t_2 errorHandler = (t_2) paymentSdkOptions.p;
            if (errorHandler != null) {
                Logger2.errorHandler = errorHandler;
            }

            try {
                MiscUtils.initJSPlugins(paymentSdkOptions);

                Context appContext = NavConstants.application;
                WebViewPool.getInstance();
                // A context that is not an Application makes this cast throw ClassCastException,
                // which the catch below turns into an INIT_ERROR report.
                Application application = (Application) appContext;
                long createStart = System.currentTimeMillis();
                Logger2.info("WebPools", "init: WebPools create time " + (System.currentTimeMillis() - createStart));

                MiscUtils.initializeInternal(paymentSdkOptions);

                compositeHolder.init();

                Router2 router = Router2.instance;
                // The HTTP-error action is only registered when a PopupController service is
                // available. It lives in the global EventManager actions, which destroyInstance
                // clears.
                if ((PopupController) ServiceLocator.get(PopupController.class) != null) {
                    ActionListener httpErrorHandler = new ActionListener(compositeHolder, 1);
                    EventManager.getInstance().actions.put("EVENT_ON_RECEIVED_ERROR", httpErrorHandler);
                }

            } catch (Exception e) {
                Logger2.report("initSDK", e.getMessage());
                String msg = e.getMessage();
                f_2 task = new f_2(compositeHolder, "INIT_ERROR", msg, 17);
                TaskExecutor.submitNow(task);
            }
        }
        // The per-instance bus and its two plugins are registered with the global BridgeManager.
        // destroyInstance later removes the checkout plugin's action names from it.
        this.bridgeBus = new BridgeBus(this.instanceId);
        this.checkoutPlugin = new CheckoutEventJSPlugin(this.bridgeBus);
        this.configPlugin = new CheckoutConfigJSPlugin();
        BridgeManager.getInstance().register(this.checkoutPlugin);
        BridgeManager.getInstance().register(this.configPlugin);
        BridgeBusAdapterUtils.registerEventHandlerToBus(this.bridgeBus, new LogAndBusHandler(0));
        BridgeBusAdapterUtils.registerEventHandlerToBus(this.bridgeBus, new PopupAndBrowserHandler());
        // The event name is spelled as the handler registry expects it. This listener receives
        // this instance.
        MiscUtils.registerHandler("EVENT_ON_ONDESTORY", new ActionListener(this, 2));

        this.payloadHandler = null;
        this.performanceInfo = new PerformanceInfo();
        this.eventManager = new EventManager(0);
        this.isDestroyed = false;
        this.loadStartTime = 0L;
        this.eventData = new CheckoutInfoHandler();
        this.lifecycleListener = new AccsBridge(this);
        this.imageLoading = null;
        // Clears bus state left by any earlier instance before this one starts. destroyInstance
        // clears it again on teardown.
        BusManager.clearAll();
        MonitorConfig.getInstance().putGlobalParam("sdkVersion", "1.30.0");
        MonitorConfig.getInstance().putGlobalParam("sdkVersionName", "1.30.0.20250226");
        this.eventManager = new EventManager(0);
        String key = bridgeResponse.productScene;
        // preloadCheckout records a product scene in preloadedKeys, so a scene preloaded there is
        // not fetched again here. A prefetch failure is logged without stopping the two resource
        // preloads.
        if (!PreloadManager.preloadedKeys.containsKey(key)) {
            try {
                CheckoutPrefetcher.prefetch(activity, bridgeResponse);
            } catch (Exception exception) {
                logging.Logger2.logException("preload_checkout_error", exception);
            }
            PreloadManager.preloadResources(activity, bridgeResponse);
            PreloadManager.preloadAll(activity, bridgeResponse, bridgeResponse.productScene, null);
        }
        BusFilter busFilter = new BusFilter();
        // Synchronised on the class so concurrent constructions cannot both add a filter.
        // contains() relies on BusFilter's equals to spot a filter already present.
        synchronized (BusManager.class) {
            Set set = BusManager.subscribers;
            if (!set.contains(busFilter)) {
                set.add(busFilter);
            }
        }
        this.lifecycleTracker = new ActivityLifecycleTracker(this);
        this.callback = new x_2(this, 21);
    }

    /**
     * Order matters: loading is hidden and the instance destroyed first. destroyInstance already
     * cancels the task and hides loading on its first call, and returns at once if the instance
     * was already destroyed. The explicit cancel then covers that case.
     */
    public static void handleRedirect(CheckoutSdk checkoutSdk) {
        checkoutSdk.hideLoading("redirect");
        checkoutSdk.destroyInstance("onRedirect");
        checkoutSdk.cancelLoadingTask();
        if (checkoutSdk.isDropInMode()) {
            if (checkoutSdk.payloadHandler != null) {
                ViewGroup container;
                boolean success;
                // payloadHandler stays set after destroyInstance, so the drop-in check still
                // holds. success is false when the payload has no container in its q field.
                if (checkoutSdk.isDropInMode() && (container = (ViewGroup) checkoutSdk.payloadHandler.q) != null) {
                    container.removeAllViews();
                    success = true;
                } else {
                    success = false;
                }
                MonitorEvent event = new MonitorEvent("a3753.b101271.c388189.d512349");
                event.add("redirect", "reason");
                event.add(success, "success");
                event.commit();
            } else {
                logging.Logger2.error("null_ref", "ComponentDisplayPayload is null");
            }
        }
    }

    /**
     * Builds a target only from a popWindowEventInfo object. The event is sent only when eventName
     * is non-empty and enableCallback is true. For example,
     * {"enableCallback":true,"eventName":"close"} sends "close" with a null packageName, while a
     * missing eventName gives optString's "" and sends nothing.
     */
    public static void showPopWindowEvent(CheckoutSdk checkoutSdk) {
        JSONObject config = (JSONObject) checkoutSdk.eventData.data;
        ServiceTarget serviceTarget = null;
        JSONObject obj = config.optJSONObject("popWindowEventInfo");
        if (obj != null) {
            serviceTarget = new ServiceTarget();
            serviceTarget.enabled = false;
            serviceTarget.name = null;
            boolean enableCallback = obj.optBoolean("enableCallback");
            serviceTarget.enabled = enableCallback;
            String eventName = obj.optString("eventName");
            serviceTarget.name = eventName;

            JSONObject eventInfo = obj.optJSONObject("eventInfo");
            if (eventInfo != null) {
                // The packageName field carries the serialised eventInfo JSON, not a package; it
                // is passed as the last argument of sendPopWindowEvent.
                serviceTarget.packageName = eventInfo.toString();
            }
            if (TextUtils.isEmpty(eventName) || !enableCallback) {
                serviceTarget = null;
            }
        }
        if (serviceTarget != null) {
            NavConstants.sendPopWindowEvent(checkoutSdk.config, serviceTarget.name, "", serviceTarget.packageName);
        }
    }

    /**
     * Can run before any instance exists. It builds a minimal SdkConfig from the product scene and
     * disableOkHttp, then marks the scene in preloadedKeys so the constructor skips its own
     * preload for that scene.
     */
    public static void preloadCheckout(Context context, String productScene, JSONObject options) {
        try {
            SdkConfig sdkConfig = new SdkConfig();
            sdkConfig.productScene = productScene;
            sdkConfig.putBoolean(options.optBoolean("disableOkHttp"), "disableOkHttp");
            String securityRegion = options.optString("securityRegion");
            try {
                CheckoutPrefetcher.prefetch(context, sdkConfig);
            } catch (Exception exception) {
                logging.Logger2.logException("preload_checkout_error", exception);
            }
            PreloadManager.preloadResources(context, sdkConfig);
            PreloadManager.preloadAll(context, sdkConfig, productScene, securityRegion);
            // The key is recorded only when both preload calls return normally. The outer catch,
            // which also catches a null options object, only logs at debug level.
            PreloadManager.preloadedKeys.put(productScene, Boolean.TRUE);

        } catch (Exception e) {
            Logger2.debug("AMSCheckout_", "preload error: " + e.getMessage());
        }
    }

    @Override
    public final void destroyInstance(String reason) {
        // The flag is set before any teardown, so nested calls that reach destroyInstance again,
        // such as through hideLoading or event handlers, return at once.
        if (!this.isDestroyed) {
            this.isDestroyed = true;
            BusManager.clearAll();
            hideLoading("destroyInstance: ".concat(reason));
            cancelLoadingTask();
            // Only in drop-in mode does this instance own the bus web view. The web view is
            // destroyed before the bus that references it.
            if (isDropInMode()) {
                BridgeBus bridgeBus = this.bridgeBus;
                if (bridgeBus != null) {
                    WebView webView = bridgeBus.webView;
                    if (webView != null) {
                        webView.destroy();
                    }
                    this.bridgeBus.destroy();
                }
            }
            this.preRenderItem = null;
            if (this.lifecycleListener != null) {
                ActivityLifecycleTracker tracker = ActivityLifecycleTracker.getInstance();
                // Removes the listener that renderComponent added to the shared tracker list.
                AccsBridge listener = this.lifecycleListener;
                ((LinkedList) tracker.listeners).remove(listener);
            }
            MonitorEvent event = new MonitorEvent("a3753.b101271.c388189.d512349");
            event.add(reason, "reason");
            event.commit();
            if (this.checkoutPlugin != null) {
                BridgeManager bridgeManager = BridgeManager.getInstance();
                {
                    CheckoutEventJSPlugin plugin = this.checkoutPlugin;
                    if (plugin != null) {
                        // unregister every action this plugin registered
                        Method[] declaredMethods = CheckoutEventJSPlugin.class.getDeclaredMethods();
                        // Each method annotated with JSPluginAction was registered under its
                        // method name. An entry is removed only when it still maps to this plugin,
                        // so a name now held by another instance's plugin is kept.
                        for (Method method: declaredMethods) {
                            JSPluginAction action = method.getAnnotation(JSPluginAction.class);
                            if (action != null) {
                                String name = method.getName();
                                ConcurrentHashMap plugins = bridgeManager.plugins;
                                if (plugins.get(name) != null && plugin.equals(plugins.get(name))) {
                                    plugins.remove(name);
                                }
                                ConcurrentHashMap pluginsByName = bridgeManager.pluginsByName;
                                if (pluginsByName.get(name) != null && plugin.equals(pluginsByName.get(name))) {
                                    pluginsByName.remove(name);
                                }
                            }
                        }
                    }

                }
                this.checkoutPlugin.destroy();
                this.checkoutPlugin = null;
            }
            // These clears are process-wide: global data, every EventManager action, the
            // pre-render map and the pooled web views are emptied, not just this instance's
            // entries.
            GlobalDataJSPlugin.clearData();
            EventManager.getInstance().actions.clear();
            Map first = (Map) MultiTypeHolder.getInstance().first;
            if (first != null) {
                first.clear();
            }
            LinkedBlockingQueue pool = WebViewPool.getInstance().pool;
            if (pool != null) {
                pool.clear();
            }
            MonitorConfig.getInstance().logCrashScene("destroyInstance");
            MonitorConfig monitorConfig = MonitorConfig.getInstance();
            // Restores the default handler captured before the crash library was configured. The
            // constructor's refresh branch reinstalls the library's handler for the next instance.
            if (monitorConfig.crashTrackEnabled) {
                Thread.UncaughtExceptionHandler previousUncaughtHandler = monitorConfig.previousUncaughtHandler;
                if (previousUncaughtHandler != null) {
                    Thread.setDefaultUncaughtExceptionHandler(previousUncaughtHandler);
                }
                MonitorEvent crashEvent = new MonitorEvent("a3753.b101271.c388217.d512468");
                crashEvent.add("disableCrashTrack", "scene");
                crashEvent.add(monitorConfig.previousUncaughtHandler == Thread.getDefaultUncaughtExceptionHandler(), "success");
                crashEvent.commit();
            }
        }
    }

    /**
     * windowStyle is dereferenced with equals, so it must be non-null on the showWebApp-true path.
     */
    public final void openPopupWebView(Activity activity, String url, boolean showWebApp, String windowStyle) {
        logging.Logger2.info("AMSCheckout_", "openPopupWebView " + "showWebApp: " + showWebApp);
        // First phase: the page is pre-rendered in the background and kept in preRenderItem, which
        // the next call (with showWebApp true) shows.
        if (!showWebApp) {
            this.performanceInfo.recordTimestamp("sdk_popup_start");
            this.performanceInfo.recordTimestamp("sdk_load_url_start");
            MonitorEvent event = new MonitorEvent("a3753.b101271.c388193.d512447");
            event.add(url, "url");
            event.commit();

            this.preRenderItem = MultiTypeHolder.getInstance().commitPreRender(NavConstants.application, url);
            Logger2.debug("AMSCheckout_", "openPopupWebView mWebPreRenderItem " + this.preRenderItem.hashCode());
            return;
        }
        PreRenderItem preRenderItem = this.preRenderItem;
        // The second phase needs an item from the first phase that is not yet attached to a
        // window. Otherwise it logs and opens nothing.
        if (preRenderItem == null) {
            logging.Logger2.error("AMSCheckout_", "openPopupWebView WebPreRenderItem is null");
            return;
        }
        if (preRenderItem.attached) {
            logging.Logger2.error("AMSCheckout_", "openPopupWebView WebView has Attached");
            return;
        }
        PopupBundle bundle = new PopupBundle(activity, url);
        // Easy pay uses a half-height landscape window in landscape and portrait otherwise.
        // Element payment only removes the dim. Other sessions auto-fit when AppInstallChecker
        // allows, and otherwise use full portrait in landscape.
        if (this.paymentSession.isEasyPay()) {
            SdkConfig sdkConfig = this.config;
            if (sdkConfig != null) {
                // 1: centered in landscape, 2: default placement
                if ("LANDSCAPE_CENTER".equals(sdkConfig.getParam("windowGravity"))) {
                    bundle.windowGravity = 1;
                } else {
                    bundle.windowGravity = 2;
                }
            }
            boolean isLandscape = AppInstallChecker.isLandscape(activity);
            bundle.orientation = isLandscape ? ScreenOrientation.LANDSCAPE_HALF : ScreenOrientation.PORTRAIT;
        } else {
            if (this.paymentSession.isElementPayment()) {
                bundle.dimAmount = 0.0f;
            } else if (AppInstallChecker.shouldAutoFit(activity, this.paymentSession)) {
                bundle.orientation = ScreenOrientation.AUTO_FIT_SYSTEM;
            } else {
                bundle.orientation = AppInstallChecker.isLandscape(activity) ? ScreenOrientation.PORTRAIT_FULL : ScreenOrientation.PORTRAIT;
            }
        }
        if (windowStyle.equals("fullscreen_transparent")) {
            bundle.backgroundColor = "#00000000";
            // This static value is shared by every transparent popup in the process, not just this
            // bundle.
            H5TransparentBaseActivity.z = -1.0F;
            bundle.immersive = true;
            bundle.hideStatusBar = true;
            bundle.transparent = true;
        } else {
            bundle.backgroundColor = "#FFFFFF";
        }

        if (WebViewUtils.isBankTransferQuickPay(this.paymentSession)) {
            bundle.hideTitle = true;
        }

        Router2.instance.openPopup(NavConstants.application, bundle);
        // Cleared after opening, so a repeated call hits the null check above until a new
        // pre-render runs.
        this.preRenderItem = null;
    }

    public final void showLoading(Context context) {
        logging.Logger2.info("AMSCheckout_", "showLoading");
        EventManager eventManager = this.eventManager;
        // Proceeds when there is no event manager or tryAcquire("showLoading") succeeds. When
        // acquisition fails, nothing is shown.
        if (eventManager == null || eventManager.tryAcquire("showLoading")) {
            boolean isDropInMode = isDropInMode();
            SdkConfig sdkConfig = this.config;
            if (isDropInMode) {
                Logger2.info("AMSCheckout_", "showLoading#Drop-In");
                NavConstants.reportLoadingEvent(sdkConfig, "SDK_START_OF_LOADING", "show loading");
                // In drop-in mode nothing is drawn here. The loading task is posted on the main
                // handler after the merchant's delay, and the earlier post is cancelled first so
                // only one is pending.
                int showDelay = MerchantParams.getDelayMillis(sdkConfig);
                if (this.loadingTask == null) {
                    this.loadingTask = new g_2(this, 22);
                }
                cancelLoadingTask();
                TaskExecutor.mainHandler.postDelayed(this.loadingTask, (long) showDelay);
                return;
            }
            // The shadow loading is created once per show/hide cycle. A second showLoading before
            // hideLoading keeps the existing one and skips re-attaching the view.
            if (this.shadowLoading == null) {
                ShadowLoading shadowLoading = new ShadowLoading(context);
                this.shadowLoading = shadowLoading;
                shadowLoading.show();
                PreRenderItem preRenderItem = this.preRenderItem;
                if (preRenderItem != null) {
                    // put the pre-rendered web view behind the shadow loading
                    View shadowView = preRenderItem.view;
                    logging.Logger2.info("AMSShadowLoading", "addShadowView start");
                    ViewGroup container = (ViewGroup) shadowLoading.container;
                    Logger2.info("ViewHolderUtils", "addView start");
                    // The view is only added when it has no parent, since addView would throw for
                    // a view that already has one.
                    if (container != null && shadowView != null && shadowView.getParent() == null) {
                        try {
                            container.addView(shadowView);
                        } catch (Exception exception) {
                            logging.Logger2.logException("ViewHolderUtils.addView", exception);
                        }
                    } else {
                        Logger2.warn("ViewHolderUtils", "ViewHolderUtils.addView failed! ");
                        logging.Logger2.error("ViewHolderUtils", "addView failed!");
                    }
                } else {
                    logging.Logger2.error("showLoading", "showLoading addShadowView failed");
                }
            } else {
                logging.Logger2.info("AMSCheckout_", "showLoading# ShadowLoading not null");
            }

            // The native dialog is shown only when reportLoadingEvent returns false, so a true
            // result skips the dialog and keeps only the shadow view.
            if (!NavConstants.reportLoadingEvent(sdkConfig, "SDK_START_OF_LOADING", "show loading")) {
                Logger2.debug("AMSCheckout_", "showLoading ");
                LoadingDialog loadingDialog = this.loadingDialog;
                if (loadingDialog != null) {
                    // Returning while a dialog is already showing also skips reposting the loading
                    // task below.
                    if (loadingDialog.isShowing()) {
                        return;
                    }
                    this.loadingDialog = null;
                }
                LoadingDialog loadingDialog2 = new LoadingDialog(context, R.style.customFullScreenDialogStyle);
                loadingDialog2.setContentView(R.layout.progress_dialog);
                ProgressBar progressBar = (ProgressBar) loadingDialog2.findViewById(R.id.progress);
                progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.loading_icon));
                // Spins around its own centre, one turn every 1800 ms, repeating forever (-1). The
                // window size of -1 is MATCH_PARENT for width and height.
                RotateAnimation loadingAnim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                loadingAnim.setInterpolator(new LinearInterpolator());
                loadingAnim.setRepeatCount(-1);
                loadingAnim.setDuration(1800);
                progressBar.startAnimation(loadingAnim);
                WindowManager.LayoutParams lp = loadingDialog2.getWindow().getAttributes();
                lp.width = -1;
                lp.height = -1;
                loadingDialog2.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                loadingDialog2.getWindow().setAttributes(lp);
                // The dialog cannot be dismissed by the user; only hideLoading removes it.
                loadingDialog2.setCanceledOnTouchOutside(false);
                loadingDialog2.setCancelable(false);
                loadingDialog2.show();
                this.loadingDialog = loadingDialog2;
            }
            int showDelay2 = MerchantParams.getDelayMillis(sdkConfig);
            if (this.loadingTask == null) {
                this.loadingTask = new g_2(this, 22);
            }
            cancelLoadingTask();
            TaskExecutor.mainHandler.postDelayed(this.loadingTask, (long) showDelay2);
        }
    }

    public final void hideLoading(String reason) {
        logging.Logger2.info("AMSCheckout_", "hideLoading: " + reason);
        EventManager eventManager = this.eventManager;
        // Gated like showLoading, so a hide that fails tryAcquire("hideLoading") leaves loading
        // visible. The loading task is not cancelled here; callers such as destroyInstance cancel
        // it separately.
        if (eventManager == null || eventManager.tryAcquire("hideLoading")) {
            boolean isDropInMode = isDropInMode();
            SdkConfig sdkConfig = this.config;
            if (isDropInMode) {
                Logger2.info("AMSCheckout_", "hideLoading#Drop-In");
                View view = this.imageLoading;
                if (!(view == null || this.payloadHandler == null)) {
                    ViewParent parent = view.getParent();
                    ViewGroup container = (ViewGroup) this.payloadHandler.q;
                    // The inline indicator is removed only if the payload container is still its
                    // parent, so a view already moved elsewhere is not touched.
                    if (parent == container) {
                        container.removeView(this.imageLoading);
                        this.imageLoading = null;
                    }
                }
                NavConstants.reportLoadingEvent(sdkConfig, "SDK_END_OF_LOADING", "dismiss loading");
            } else {
                ShadowLoading shadowLoading = this.shadowLoading;
                if (shadowLoading != null) {
                    PreRenderItem preRenderItem = this.preRenderItem;
                    if (preRenderItem != null) {
                        View shadowView = preRenderItem.view;
                        logging.Logger2.info("AMSShadowLoading", "removeShadowView start");
                        ViewGroup container = (ViewGroup) shadowLoading.container;
                        Logger2.info("ViewHolderUtils", "removeView start");
                        // The pre-rendered view is detached only when it is still in the shadow
                        // container. This leaves it parentless so the popup can later attach it.
                        if (container != null && shadowView != null && shadowView.getParent() == container) {
                            try {
                                container.removeView(shadowView);
                            } catch (Exception exception) {
                                logging.Logger2.logException("ViewHolderUtils.removeView", exception);
                            }
                        } else {
                            Logger2.warn("ViewHolderUtils", "ViewHolderUtils.removeView failed! ");
                            logging.Logger2.error("ViewHolderUtils", "removeView failed!");
                        }
                    } else {
                        logging.Logger2.error("hideLoading", "hideLoading removeShadowView failed");
                    }
                    if (this.shadowLoading.isShowing()) {
                        this.shadowLoading.dismiss();
                    }
                    this.shadowLoading = null;
                } else {
                    logging.Logger2.info("AMSCheckout_", "hideLoading# ShadowLoading  null");
                }

                // Mirrors showLoading: the dialog is dismissed only when reportLoadingEvent
                // returns false.
                if (!NavConstants.reportLoadingEvent(sdkConfig, "SDK_END_OF_LOADING", "dismiss loading")) {
                    LoadingDialog loadingDialog = this.loadingDialog;
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            this.loadingDialog.dismiss();
                        }
                        Logger2.debug("AMSCheckout_", "hideLoading " + reason + " " + System.currentTimeMillis());
                        this.loadingDialog = null;
                    }
                }
            }
        }
    }

    public final boolean isDropInMode() {
        com.google.firebase.messaging.s_2 payload = this.payloadHandler;
        // A null payload means not drop-in.
        return payload != null && ComponentType.DROP_IN == (ComponentType) payload.p;
    }

    public final void registerListener(BridgeEventHandler bridgeEventHandler) {
        // Handlers go on this instance's bus, created in the constructor, so the bus is non-null
        // for any constructed instance.
        BridgeBusAdapterUtils.registerEventHandlerToBus(this.bridgeBus, bridgeEventHandler);
    }

    public final void cancelLoadingTask() {
        g_2 task = this.loadingTask;
        // Does nothing when showLoading has never created the task.
        if (task != null) {
            TaskExecutor.cancel(task);
        }
    }

    public final void renderComponent(Activity activity, PaymentSession session, String reason) {
        // Nothing is sent once the instance is destroyed.
        if (!this.isDestroyed) {
            this.performanceInfo.recordTimestamp("sdk_render_component");
            CheckoutResult result = payState;
            SdkConfig sdkConfig = this.config;
            // Forces a NullPointerException here if payState was never set. The exception happens
            // before the try block, so it propagates to the caller.
            result.getClass();
            String renderDataString = null;
            try {
                JSONObject renderData = new JSONObject();
                // A blank queryResult becomes {}. A non-blank value that is not valid JSON throws
                // inside the try, leaving renderDataString null.
                if (TextUtils.isEmpty(result.queryResult)) {
                    renderData.put("queryResult", new JSONObject());
                } else {
                    renderData.put("queryResult", new JSONObject(result.queryResult));
                }

                // When the session requires a submit result, one is always sent ({} if blank).
                // Otherwise it is sent only with allowSubmitPayCallAhead set and a non-blank
                // value. For example, a session that does not require it, with the flag false,
                // sends no submitResult at all.
                boolean requiresSubmitResult = FileUtils.requiresSubmitResult(session);
                if (requiresSubmitResult) {
                    if (TextUtils.isEmpty(result.submitResult)) {
                        renderData.put("submitResult", new JSONObject());
                    } else {
                        renderData.put("submitResult", new JSONObject(result.submitResult));
                    }
                } else if (result.allowSubmitPayCallAhead) {
                    renderData.put("allowSubmitPayCallAhead", true);
                    if (!TextUtils.isEmpty(result.submitResult)) {
                        renderData.put("submitResult", new JSONObject(result.submitResult));
                    }
                }
                JSONObject appointParam = MerchantParams.getAppointParam(sdkConfig);
                if (appointParam != null) {
                    renderData.put("merchantAppointParam", appointParam);
                }
                renderData.put("paymentSessionData", result.paymentSessionData);
                renderData.put("heightOfVisible", result.heightOfVisible);
                renderData.put("screenDensity", result.screenDensity);
                // fullScreen simply mirrors landscape orientation. Easy pay also gets an explicit
                // isLandscapeOrientation flag.
                renderData.put("fullScreen", AppInstallChecker.isLandscape(activity));
                if (session.isEasyPay()) {
                    renderData.put("isLandscapeOrientation", AppInstallChecker.isLandscape(activity));
                }
                JSONObject envInfo = new JSONObject();
                envInfo.put("deviceBrand", Build.BRAND);
                envInfo.put("deviceModel", Build.MODEL);
                envInfo.put("screenWidth", activity.getResources().getDisplayMetrics().widthPixels);
                envInfo.put("screenHeight", activity.getResources().getDisplayMetrics().heightPixels);
                renderData.put("envInfo", envInfo);

                PaymentSession sessionResult = result.sessionResult;
                if (sessionResult != null) {
                    renderData.put("sessionResult", sessionResult.metaJson);
                }

                PerformanceInfo appearance = result.appearance;
                if (appearance != null) {
                    renderData.put("appearance", appearance.performanceInfo);
                }
                String optionParam = sdkConfig.getParam("notRedirectAfterComplete");
                boolean notRedirect;
                try {
                    // Boolean.parseBoolean returns false for null or anything other than "true" in
                    // any case, so a missing option yields false.
                    notRedirect = Boolean.parseBoolean(optionParam);
                } catch (Exception exception) {
                    logging.Logger2.error("AMSMessageWrapper", "optionParam: redirectParam error");
                    notRedirect = false;
                }
                renderData.put("notRedirectAfterComplete", notRedirect);
                String sdkScheme = "containerpopup://popup.example/path";
                // Portrait always gets the plain popup scheme. In landscape, easy pay gets the
                // half-landscape scheme and every other session the full-screen one.
                if (AppInstallChecker.isLandscape(activity)) {
                    if (session.isEasyPay()) {
                        sdkScheme = "containerhalflandpopup://popup.example/path";
                    } else {
                        sdkScheme = "containerfullpopup://popup.example/path";
                    }
                }
                renderData.put("sdkScheme", sdkScheme);
                renderData.put("appPackage", activity.getPackageName());

                MonitorConfig monitorConfig = MonitorConfig.getInstance();
                ConcurrentHashMap globalParams = monitorConfig.globalParams;
                // A HashMap copy of the concurrent global params, so later writes do not change
                // what was serialised.
                renderData.put("logMetaData", new JSONObject(new HashMap(globalParams)));
                renderDataString = renderData.toString();
            } catch (Exception e) {
                logging.Logger2.logException("AMSMessageWrapper.getRenderComponentData", e);
            }
            Logger2.debug("AMSCheckout_", reason + " => renderData ready: " + (renderDataString != null));
            // Sent even when building failed, in which case the payload is null. The performance
            // data and tracking event still follow.
            sendToWebView("renderComponent", renderDataString);
            PerformanceInfo performance = this.performanceInfo;
            JSONObject performanceJson = new JSONObject();
            try {
                performanceJson.put("performanceData", performance.performanceInfo);
            } catch (JSONException e) {
                logging.Logger2.logException("getPerformanceInfo", e);
            }
            sendToWebView("android-sdk-performance", performanceJson.toString());
            MonitorEvent event = new MonitorEvent("a3753.b101271.c388189.d512354");
            event.add("sdk_event_renderComponent", "eventAlias");
            event.add(reason, "errorName");
            event.commit();
            ActivityLifecycleTracker tracker = ActivityLifecycleTracker.getInstance();
            // Registered with the shared tracker after rendering. destroyInstance removes it
            // again.
            AccsBridge listener = this.lifecycleListener;
            ((LinkedList) tracker.listeners).add(listener);
        }
    }

}
