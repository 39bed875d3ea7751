/*
 * Hosts a checkout screen whose payment flow is run by the CheckoutView SDK. onCreate first reads
 * RouteParams from the launching intent and builds a CheckoutView with fixed options, with this
 * activity as its callback. For a valid PaymentSession it then configures shared singletons:
 * HttpAgent, GatewayConfig, MonitorConfig, CheckoutSdk.renderState, the bus and the JS bridge.
 * Next it picks one path: a prefetch gateway request, a redirect, an ahead-of-time result, a
 * vaulting skip or a normal query, and opens the checkout page. Whatever that setup does, onCreate
 * ends by setting a default result built from the route's order numbers. The SDK later reports
 * outcomes through onEventCallback, which maps event codes to one of four result wrappers and
 * finishes, while onDestroy forwards "onDestroy" to the checkout view.
 */
package com.beldalix.fleamarket.common.payment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.alipay.ams.component.framework.security.SecurityServiceConfig
import com.alipay.ams.component.framework.security.SecurityServiceLegacy
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.setResult2
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.payment.AlipayPayment
import com.beldalix.boost.payment.ApplePayPayment
import com.beldalix.boost.payment.UnionPayPayment
import com.beldalix.boost.payment.WechatPayment
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.base.Navigation
import com.beldalix.core.util.I18nUtil
import com.beldalix.core.util.DebugLogger as Logger
import webbridge.BridgeBusAdapterUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.JvmOverloads
import appstate.AppStateHolder
import bridge.BridgeManager
import app.bus.BusManager
import busadapter.BusSubscriberAdapter
import check.VersionChecker
import checkout.AnalyticsEventHandler
import checkout.CheckoutActionHandler
import checkout.CheckoutEventCallbackHandler
import checkout.CheckoutOptions
import checkout.CheckoutSdk
import checkout.CheckoutView
import checkout.ResourceCacheSubscriber
import app.checkout.CheckoutInfoHandler
import app.checkout.LogAndBusHandler
import app.checkout.PopupAndBrowserHandler
import app.analytics2.MonitorEvent
import checkout.AppearanceConfig
import checkout.ComponentState
import componentutil.ComponentUtils
import event.EventResult
import webbridge.CheckoutConfigJSPlugin
import jsplugin.CommonJSPlugin
import webbridge.ConfigTask
import webbridge.GlobalDataJSPlugin
import listener.PayEventListener
import locator.ServiceLocator
import logging.Logger2
import logging.Logger2Alias
import app.analytics2.MonitorConfig
import payment.http.GatewayConfig
import network.GatewayCallback
import network.GatewayRequestTask
import payment.http.HttpAgent
import page.DisplayMode
import page.PageRequest
import page.ViewRequest
import pageevent.PageEventSubscriber
import pageimpl.UrlPageRequest
import paymentmethod.PaymentMethod
import query.AuthQueryTask
import render.RenderSession
import render.RenderState
import render.RenderStateOwner
import report.ErrorReporter
import router.Router2
import app.rpc.RpcRequestHandler
import rpcresponse.RpcResponse
import scheduler.TaskScheduler
import sdkcommon.NavConstants
import service.ServiceRegistry
import payment.session.PaymentSession
import payment.session.PerformanceInfo
import sessionconfig.ActionConfig
import sessionconfig.PaymentProductInfo
import sessionconfig.SecurityConfig
import app.util.AppInstallChecker
import warmup.WarmupManager

/**
 * Implementing PayEventListener lets the checkout SDK deliver event codes here. onCreate passes
 * this instance as CheckoutOptions.callback, so every outcome arrives through onEventCallback.
 */
class AntomPayActivity : BaseActivity(), PayEventListener {
    /**
     * Both views are looked up lazily, so they resolve against the layout set in onCreate and must
     * not be read before setContentView has run.
     */
    private val antomDebugPanel: View by lazy { findViewById<View>(R.id.debugPanel) }
    /**
     * Shows the most recent event code received in onEventCallback. Its panel is made visible only
     * when the app environment is debuggable, so in other builds the text changes but stays
     * hidden.
     */
    private val antomEventCode: IGFText by lazy { findViewById<IGFText>(R.id.eventCode) }

    /**
     * Tag shared by every DebugLogger line in this activity, so one filter shows the whole
     * lifecycle of a payment screen.
     */
    private val payLogTag = "CardPayment"

    /**
     * Kept so onDestroy can forward "onDestroy" to the SDK. It stays null only when onCreate
     * returned before building the view, which happens when the route cannot be parsed.
     */
    private var checkoutSession: CheckoutView? = null

    /**
     * Assigned in onCreate before anything reads it. The trailing setResult2 and every branch of
     * onEventCallback take their order numbers from here.
     */
    private lateinit var routeParams: RouteParams

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.antompay_sdk_activity_checkout_container)
        // The debug panel starts hidden in the layout and is shown only for debuggable
        // environments.
        if (appEnv(this).isDebuggable) {
            antomDebugPanel.visibility = View.VISIBLE
        }

        // parseQuery yields null when the intent carries no usable RouteParams. The elvis then
        // returns finish() from onCreate, so no checkout is built and no result is set.
        routeParams = moduleCenter(this)
            .router()
            .parseQuery(intent, RouteParams::class)
            ?: return finish()

        // RouteParams is a data class, so this logs every field, including the raw sessionData.
        Logger.log(payLogTag, false) { "RouteParams: $routeParams" }

        // addOption takes the value first and the key second; later reads such as
        // getOption("showLoading") and getOption("sandbox") use the same keys. All values are
        // strings, so booleans are passed through toString().
        val options = CheckoutOptions().apply {
            locale = I18nUtil.resolveLocale(this@AntomPayActivity, true)
            addOption(true.toString(), "showLoading")
            // Only this option is driven by the route. A sandbox of true becomes the text "true",
            // and the later check then switches GatewayConfig to sandbox.
            addOption(routeParams.sandbox.toString(), "sandbox")
            addOption(true.toString(), "showSubmitButton")
            // Read back during gateway setup and parsed into GatewayConfig.notRedirect, so with
            // this value that flag ends up true.
            addOption(true.toString(), "notRedirectAfterComplete")
            // Routes SDK events to onEventCallback in this activity.
            callback = this@AntomPayActivity
            isDebug = appEnv(this@AntomPayActivity).isDebuggable
            mode = "CASHIER_PAYMENT"
        }

        // The view is stored in checkoutSession before any session handling, so onDestroy can
        // reach it even when the session later turns out invalid.
        val checkout = CheckoutView(this, options).also {
            this.checkoutSession = it
        }

        // A sessionData string that makes the PaymentSession constructor throw is logged and
        // becomes null. The null is then handled by the final else branch, which reports
        // "sessionData is invalid".
        val session: PaymentSession? = try {
            PaymentSession(routeParams.sessionData)
        } catch (exception: Exception) {
            Logger2.error("AMSPaymentSessionResponse.create#2", "invalid param!")
            null
        }
        // Every later getOption call reads from this configuration object. It is logged with its
        // component type when present.
        val componentInfo = checkout.configuration

        if (componentInfo != null) {
            Logger2.info("AMSCheckout_", "createComponent:" + componentInfo.componentType)
        }

        // Leaving this block skips the remaining SDK setup; the pending payment event is still posted below
        run l1@{
            // Only a non-null, valid session goes through the setup below. Otherwise the error is
            // reported and control falls through to the default result.
            if (session != null && session.isValid()) {
                val metaData = session.metaData
                if (metaData != null) {
                    // The product info is read from the session metadata here to run the EASY_PAY
                    // version check before any other setup happens.
                    val productInfo = metaData.productInfo as PaymentProductInfo?
                    // Rejects an EASY_PAY 2.0 session that lacks its action config or payment method
                    if (productInfo != null && (
                                "EASY_PAY" == productInfo.productScene &&
                                "2.0" == (metaData.productInfo as PaymentProductInfo).version &&
                                (metaData.productInfo == null || metaData.actionConfig == null || metaData.paymentMethod == null))
                    ) {
                        // Reporting the error and leaving l1 skips all SDK setup, so no checkout
                        // page is opened, but the default result below is still set.
                        NavConstants.reportError(
                            componentInfo,
                            "SDK_CREATEPAYMENT_PARAMETER_ERROR",
                            "paymentMethodType in sessionData is invalid",
                            null
                        )
                        return@l1
                    }
                }

                // This step only records a monitor event when the option is true. The actual skip
                // of security setup is decided by the check that follows.
                if (ComponentUtils.isOptionTrue(componentInfo, "disableSecurityFeature")) {
                    val securityTracker = MonitorEvent("a3753.b101271.c388217.d512595")
                    securityTracker.add("sdk_event_security_unneeded_scenarios", "eventAlias")
                    securityTracker.commit()
                }

                // Security init runs when the session has product info and the
                // disableSecurityFeature option is not "true", ignoring case. For example, "TRUE"
                // skips it, while "false" or a missing option runs it.
                if (session.productInfo() != null && !"true".equals(
                        componentInfo.getOption("disableSecurityFeature"),
                        ignoreCase = true
                    )
                ) {
                    val productScene = session.productInfo().productScene
                    // The scene name handed to the security service comes from both the product
                    // scene and the category type. The init params are then looked up by product
                    // scene alone.
                    val finalSceneType: String = SecurityServiceConfig.getSceneByProductInfo(
                        productScene,
                        session.productInfo().categoryType
                    )
                    var securityParams: SecurityConfig? =
                        SecurityServiceConfig.getInitParamByProductScene(this, productScene)

                    val sessionMeta = session.metaData
                    // When the session brings its own securityConfig with initParams, they are
                    // saved under the product scene and replace the stored params for this init.
                    // Later launches whose sessions lack them then read the saved ones.
                    if (sessionMeta?.securityConfig != null && (sessionMeta.securityConfig as SecurityConfig).initParams != null) {
                        SecurityServiceConfig.saveInitParamByProductScene(
                            this,
                            productScene,
                            sessionMeta.securityConfig as SecurityConfig
                        )
                        securityParams = session.metaData?.securityConfig as SecurityConfig?
                    }

                    // Initialises the legacy security instance for the derived scene with the
                    // application context rather than the activity.
                    SecurityServiceLegacy.getInstance(finalSceneType).init(
                        false,
                        applicationContext,
                        securityParams,
                        componentInfo
                    )
                }

                // The appearance option is parsed as JSON. If the option is missing or malformed,
                // the constructor throws, the exception is logged and AppearanceConfig receives
                // null.
                val appearanceOption = componentInfo.getOption("appearance")
                val appearanceJSON: PerformanceInfo? = try {
                    val appearanceObject = JSONObject(appearanceOption)
                    PerformanceInfo(0).also { it.performanceInfo = appearanceObject }
                } catch (exception: Exception) {
                    Logger2.logException("AMSPaymentAppearance.create", exception)
                    null
                }

                // Despite its name, this AppearanceConfig supplies the displayType, appearance and
                // inline container used further down.
                val eventTracker = AppearanceConfig(appearanceJSON)

                val sessionData = session.sessionData
                // Re-checks validity after appearance parsing. A failure reports the same error as
                // the outer else branch and leaves l1.
                if (!session.isValid()) {
                    NavConstants.reportError(
                        componentInfo,
                        "SDK_CREATEPAYMENT_PARAMETER_ERROR",
                        "sessionData is invalid",
                        null
                    )
                    return@l1
                }

                MonitorConfig.getInstance().putParam("renderDisplayType", eventTracker.displayType)

                // Binds the session to the view and records the component start time. It also
                // publishes the session through the companion's lastSession.
                checkout.session = session
                componentInfo.putOption(System.currentTimeMillis(), "_componentStartTime")
                lastSession = session
                // A missing extendInfo counts as false. The option and extendInfo are OR-ed: for
                // example, an absent option with extendInfo.disableOkHttp true still disables
                // OkHttp.
                val disableOkHttp = if (session.extendInfo() != null) session.extendInfo().disableOkHttp else false

                HttpAgent.getInstance().setDisableOkHttp(
                    "true".equals(componentInfo.getOption("disableOkHttp"), ignoreCase = true) || disableOkHttp
                )

                // HttpAgent is a singleton, so its interceptors are cleared first; otherwise each
                // launch in the same process would add another pair. The handler built with 1 is
                // added before the one built with 0.
                HttpAgent.getInstance().interceptors.clear()
                HttpAgent.getInstance().interceptors.add(RpcRequestHandler(1))
                HttpAgent.getInstance().interceptors.add(RpcRequestHandler(0))
                val gatewayConfig = GatewayConfig.getInstance()

                val room = session.region

                // GatewayConfig is also a singleton. Resetting sandbox to false stops a previous
                // sandbox launch from leaking into this one; it is set back to true only when the
                // sandbox option is exactly "true".
                gatewayConfig.sandbox = false
                gatewayConfig.configuration = componentInfo
                val h5Env = componentInfo.getOption("h5Env")
                Logger2Alias.debug(
                    "IRequestManager",
                    "actionQuery h5Env : $h5Env room: $room"
                )
                val httpOptions = gatewayConfig.httpOptions

                Logger2Alias.info(
                    "HttpOptions",
                    " env: $h5Env room: $room"
                )
                // The environment is chosen by h5Env. A missing or unrecognised value gives env
                // "prod" with the host from gatewayHost(), and "pre" also uses gatewayHost().
                // "dev" and "sit" take their host from the requestHost option, e.g. h5Env "sit"
                // gives env "sit" and host = getOption("requestHost").
                if (h5Env == null) {
                    httpOptions.env = "prod"
                    httpOptions.host = gatewayHost()
                } else {
                    when (h5Env) {
                        "dev" -> {
                            httpOptions.env = "dev"
                            httpOptions.host = componentInfo.getOption("requestHost")
                        }

                        "pre" -> {
                            httpOptions.env = "pre"
                            httpOptions.host = gatewayHost()
                        }

                        "sit" -> {
                            httpOptions.env = "sit"
                            httpOptions.host = componentInfo.getOption("requestHost")
                        }

                        else -> {
                            httpOptions.env = "prod"
                            httpOptions.host = gatewayHost()
                        }
                    }
                }

                // Stores the locale's toString form, such as "en_US", as the shared locale tag. A
                // null locale leaves the previous tag in place.
                val locale: Locale? = componentInfo.locale

                if (locale != null) {
                    AppStateHolder.localeTag = locale.toString()
                }

                // groupId is copied straight from the options and is logged with the request host
                // below.
                gatewayConfig.requestHost = componentInfo.getOption("requestHost")
                gatewayConfig.groupId = componentInfo.getOption("groupId")
                val notRedirectAfterComplete = componentInfo.getOption("notRedirectAfterComplete")
                if (TextUtils.isEmpty(notRedirectAfterComplete)) {
                    gatewayConfig.notRedirect = false
                }

                try {
                    // parseBoolean is case-insensitive and returns false for null or any text
                    // other than "true". With the options built in onCreate, the value is "true",
                    // so notRedirect ends up true.
                    gatewayConfig.notRedirect = java.lang.Boolean.parseBoolean(notRedirectAfterComplete)
                } catch (exception2: Exception) {
                    Logger2.error("IRequestManager", "optionParam: redirectParam error")
                }

                if (TextUtils.isEmpty(gatewayConfig.requestHost)) {
                    gatewayConfig.requestHost = httpOptions.host
                }

                gatewayConfig.requestHost = httpOptions.host

                Logger2Alias.debug(
                    "IRequestManager",
                    "actionQuery release --- requestHost : ${gatewayConfig.requestHost} sofaGroup: ${gatewayConfig.groupId}"
                )
                Logger2Alias.debug("IRequestManager", "actionQuery sandbox param: ${componentInfo.getOption("sandbox")}")

                // TextUtils.equals is an exact, case-sensitive comparison, so only the text "true"
                // produced from RouteParams.sandbox turns sandbox on.
                if (TextUtils.equals("true", componentInfo.getOption("sandbox"))) {
                    Logger2Alias.debug("IRequestManager", "actionQuery set sandBox true")
                    gatewayConfig.sandbox = true
                }

                // Resets the view's load flag and creation time, and gives it a fresh
                // RenderSession built from the same configuration, so nothing from an earlier
                // render is reused.
                checkout.isLoaded = false
                checkout.createTime = System.currentTimeMillis()
                val renderSession = RenderSession(componentInfo)
                checkout.renderSession = renderSession
                val currentProduct = session.productInfo()
                val currentExtend = session.extendInfo()
                renderSession.productInfo = currentProduct
                renderSession.extendInfo = currentExtend
                // The handler map is created if absent and then cleared, so the addHandler calls
                // below start from an empty registry.
                val handlerRegistry = checkout.handlerRegistry
                if (handlerRegistry.handlers == null) {
                    handlerRegistry.handlers = HashMap()
                }
                handlerRegistry.handlers.clear()
                checkout.tracker = eventTracker

                val monitorConfig = MonitorConfig.getInstance()
                // Start time of the monitoring run; the create-component event below is committed
                // after it.
                monitorConfig.startTime = System.currentTimeMillis()

                try {
                    // The trackId is the Base64 form of sessionData's UTF-8 bytes. Flags 3 combine
                    // NO_PADDING and NO_WRAP, giving a single line with no trailing '='. A failure
                    // is logged, and both params are then left unset.
                    val trackId = Base64.encodeToString(sessionData.toByteArray(), 3)
                    MonitorConfig.getInstance().putParam("requestSeq", trackId)
                    MonitorConfig.getInstance().globalParams["trackId"] = trackId
                } catch (exception3: Exception) {
                    Logger2.logException("AMSCheckout_", exception3)
                }

                // Monitoring follows extendInfo.monitorEnabled when extendInfo exists and is
                // switched on otherwise. The scene, category, version, payment method type and
                // merchant id params are added only when present.
                if (metaData != null) {
                    if (session.extendInfo() != null) {
                        val enabledMonitor = MonitorConfig.getInstance()
                        val monitorEnabled = session.extendInfo().monitorEnabled
                        Logger2Alias.debug("AlipayMonitor", "setEnable $monitorEnabled")
                        enabledMonitor.enabled = monitorEnabled
                    } else {
                        val enabledMonitor = MonitorConfig.getInstance()
                        Logger2Alias.debug("AlipayMonitor", "setEnable true")
                        enabledMonitor.enabled = true
                    }
                    if (session.productInfo() != null) {
                        val sceneInfo = session.productInfo()
                        MonitorConfig.getInstance().putParam("productScene", sceneInfo.productScene)
                        MonitorConfig.getInstance().putParam("paymentMethodCategoryType", sceneInfo.categoryType)
                        MonitorConfig.getInstance().putParam("productSceneVersion", sceneInfo.version)
                    }
                    if (metaData.paymentMethod != null) {
                        MonitorConfig.getInstance()
                            .putParam("paymentMethodType", (metaData.paymentMethod as PaymentMethod).type as String?)
                    }

                    // An empty or null merchant id is not recorded.
                    val merchantId = metaData.merchantId as String?
                    if (!TextUtils.isEmpty(merchantId)) {
                        MonitorConfig.getInstance().putParam("merchantId", merchantId)
                    }
                }

                // A new PerformanceInfo replaces any earlier one on the view. JSONException from
                // put is only logged, so missing keys never stop setup.
                val performanceInfo = PerformanceInfo()
                checkout.performance = performanceInfo
                val performanceJson = performanceInfo.performanceInfo
                try {
                    performanceJson.put("app_load_mode", "standard")
                    performanceJson.put("platform", "Android")
                } catch (e1: JSONException) {
                    Logger2.logException("intPerformanceInfo", e1)
                }
                val performance = checkout.performance
                try {
                    performance.performanceInfo.put("sdk_version", "1.30.0")
                } catch (e1: JSONException) {
                    Logger2.logException("intPerformanceInfo", e1)
                }
                // Both timestamps are recorded back to back, so "sdk_init" and
                // "sdk_create_component" mark nearly the same moment.
                checkout.performance.recordTimestamp("sdk_init")
                checkout.performance.recordTimestamp("sdk_create_component")
                // Bus subscribers are registered before the checkout handlers. Each JS plugin is
                // registered with BridgeManager and also wrapped in a BusSubscriberAdapter, so it
                // sits on the bridge and on the bus.
                BusManager.register(PageEventSubscriber(1))
                BusManager.register(PageEventSubscriber(0))
                BusManager.register(ResourceCacheSubscriber(componentInfo, 0))
                val commonPlugin = CommonJSPlugin()
                BridgeManager.getInstance().registerPlugin(commonPlugin)
                BusManager.register(BusSubscriberAdapter(commonPlugin))
                val configPlugin = GlobalDataJSPlugin()
                BridgeManager.getInstance().registerPlugin(configPlugin)
                BusManager.register(BusSubscriberAdapter(configPlugin))
                // These handlers go into the registry emptied above, in this order.
                checkout.addHandler(PopupAndBrowserHandler(this, componentInfo))
                checkout.addHandler(CheckoutActionHandler(checkout, this, componentInfo))
                checkout.addHandler(LogAndBusHandler(1))
                checkout.addHandler(CheckoutEventCallbackHandler(checkout, 1))
                checkout.addHandler(CheckoutEventCallbackHandler(checkout))
                BusManager.register(ResourceCacheSubscriber(checkout))
                BusManager.register(PageEventSubscriber(2, 0))
                BusManager.register(ResourceCacheSubscriber(this))
                BusManager.register(ResourceCacheSubscriber(componentInfo, 3))
                BusManager.register(PageEventSubscriber(3, 0))
                val checkoutConfigJSPlugin = CheckoutConfigJSPlugin()
                BridgeManager.getInstance().registerPlugin(checkoutConfigJSPlugin)
                BusManager.register(BusSubscriberAdapter(checkoutConfigJSPlugin))

                // The bridge bus of this checkout receives the info handler, a log/bus handler and
                // the view's own startup task.
                BridgeBusAdapterUtils.registerEventHandlerToBus(checkout.bridgeBus, CheckoutInfoHandler(this))
                BridgeBusAdapterUtils.registerEventHandlerToBus(checkout.bridgeBus, LogAndBusHandler())
                BridgeBusAdapterUtils.registerEventHandlerToBus(checkout.bridgeBus, checkout.startupTask)
                // All of these params are put before the checkout URL is built from the same
                // RenderSession. refUrl is the app's package name rather than a web address.
                checkout.renderSession.putParam("displayType", eventTracker.displayType)
                checkout.renderSession.putParam("instanceId", checkout.instanceId)
                checkout.renderSession.putParam("refUrl", packageName)
                checkout.renderSession.putParam("storageId", RenderStateOwner.storageId)
                val merchantId2 = checkout.session.metaData.merchantId as String?

                if (!TextUtils.isEmpty(merchantId2)) {
                    checkout.renderSession.putParam("merchantId", merchantId2)
                }

                // The config plugin receives the session JSON (null without a session) and the
                // options as a JSONObject. If converting the options throws, merchantConfiguration
                // is set to null.
                val checkoutRouteAgent = checkout.checkoutConfigPlugin
                val session2 = checkout.session
                checkoutRouteAgent.paymentSessionData = if (session2 == null) null else session2.json

                var component2: JSONObject? = null

                try {
                    component2 = JSONObject(componentInfo.options)
                } catch (exception4: Exception) {
                    Logger2.logException("AMSBaseConfiguration-optionsToJSONObject", exception4)
                }

                checkoutRouteAgent.merchantConfiguration = component2

                val checkoutUrl = checkout.renderSession.buildUrl()
                // A fresh RenderState with every flag cleared is installed as
                // CheckoutSdk.renderState before the session fields are filled in. The query paths
                // below read and change it through CheckoutSdk.renderState.
                val renderState = RenderState()

                renderState.isLaunched = false
                renderState.pendingSubmit = false
                renderState.queryResult = null
                renderState.extra = null
                renderState.visibleHeight = 0.0f
                renderState.queryAhead = false

                CheckoutSdk.renderState = renderState

                renderState.sessionData = sessionData
                renderState.session = session
                renderState.appearance = eventTracker.appearance

                // Full-height sessions use the screen height. Otherwise landscape uses the visible
                // height and portrait the screen height, so only a landscape, non-full-height
                // checkout gets the smaller value.
                if (ComponentUtils.isFullHeight(this, session)) {
                    renderState.visibleHeight = AppInstallChecker.getScreenHeight(this).toFloat()
                } else {
                    renderState.visibleHeight = if (AppInstallChecker.isLandscape(this)) {
                        AppInstallChecker.getVisibleHeight(this).toFloat()
                    } else {
                        AppInstallChecker.getScreenHeight(this).toFloat()
                    }
                }

                Logger2Alias.debug("AMSMessageWrapper", "heightOfVisible=${renderState.visibleHeight}")

                // This is the same object installed just above, so the density joins the height on
                // it.
                val currentRenderState = CheckoutSdk.renderState
                currentRenderState.density = AppInstallChecker.getDensity(this)
                Logger2Alias.debug("AMSMessageWrapper", "ScreenDensity=${currentRenderState.density}")

                val sessionPerformance = checkout.performance
                val sessionProduct = session.productInfo()
                val sessionPerformanceJson = sessionPerformance.performanceInfo
                // Product fields are added to the performance JSON only when the session has
                // product info.
                if (sessionProduct != null) {
                    try {
                        sessionPerformanceJson.put("category_type", sessionProduct.categoryType)
                        sessionPerformanceJson.put("product_version", sessionProduct.version)
                        sessionPerformanceJson.put("product_scene", sessionProduct.productScene)
                    } catch (e2: JSONException) {
                        Logger2.logException("addSessionConfig error", e2)
                    }
                }

                val region = session.region
                Logger2.info("RpcWarmupManager", "saveCurrentRegion $region")
                // Saves the session region in the private preferences file (mode 0 is
                // MODE_PRIVATE). apply() writes it in the background.
                getSharedPreferences("AMS_COMMON_CONFIG", 0).edit().putString("region", region).apply()

                // The create event carries the checkout URL, the raw sessionData, the fast-SDK
                // flag and the options as JSON, which is null when conversion fails.
                val createTracker = MonitorEvent("a3753.b101271.c388189.d512360")
                createTracker.add("sdk_event_createComponent", "eventAlias")
                createTracker.add(checkoutUrl, "checkoutUrl")
                createTracker.add(sessionData, "sessionData")
                createTracker.add(session.isFromFastSdk(), "fromFastSdk")
                val initOptionsObject = try {
                    JSONObject(componentInfo.options)
                } catch (e2: Exception) {
                    Logger2.logException("AMSBaseConfiguration-optionsToJSONObject", e2)
                    null
                }
                createTracker.add(initOptionsObject, "initOptions")
                createTracker.commit()
                Logger2.info("createComponentInfo#Configuration", "" + componentInfo)
                val configMeta = session.metaData
                val sessionConfig = if (configMeta != null) configMeta.productInfo as PaymentProductInfo? else null
                val sessionConfigText = if (sessionConfig != null) sessionConfig.toString() else ""
                Logger2.info("createComponentInfo#sessionConfig", StringBuilder("").append(sessionConfigText).toString())
                // A fresh ComponentState is set before any query starts.
                checkout.componentState = ComponentState()

                // Leaving l3 skips the rest of the query decision but still runs the bridge
                // registrations and opens the checkout. Leaving l1 instead skips everything up to
                // the default result.
                run l3@{
                    // Prefetch path: a gateway request is sent right away, and its callback gets
                    // no render state or session. Its timeout is 2000 less than
                    // ComponentUtils.getTimeout, e.g. 10000 gives 8000.
                    if (ComponentUtils.shouldPrefetch(session) && !session.isAutoDebitWithToken()) {
                        val gatewayPayload = JSONObject()
                        try {
                            // If reading signAgreement throws, the exception is logged and the
                            // request goes out with an empty payload.
                            if (!session.isAutoDebitWithToken()) {
                                gatewayPayload.put("signAgreement", (metaData.actionConfig as ActionConfig).signAgreement)
                            }
                        } catch (e3: Exception) {
                            Logger2.logException("AMSCheckout_", e3)
                        }
                        val gatewayConfig2 = GatewayConfig.getInstance()
                        val gatewayTimeout = ComponentUtils.getTimeout(componentInfo) - 2000

                        val rpcConfig = JSONObject()
                        val listener = GatewayCallback(null, checkout, this, null)

                        TaskScheduler.execute(
                            GatewayRequestTask(
                                gatewayConfig2,
                                session,
                                gatewayPayload,
                                this,
                                rpcConfig,
                                gatewayTimeout,
                                listener
                            )
                        )
                    } else {
                        // A 1.0 AUTO_DEBIT_PAY session in the WALLET category ends setup here. A
                        // fast-SDK session is redirected; any other reports an error. Both leave
                        // l1, so no page is opened in this activity.
                        if (metaData != null) {
                            val productInfo3 = metaData.productInfo as PaymentProductInfo?
                            if (productInfo3 != null && "1.0" == productInfo3.version &&
                                "AUTO_DEBIT_PAY" == (metaData.productInfo as PaymentProductInfo).productScene &&
                                "WALLET" == (metaData.productInfo as PaymentProductInfo).categoryType
                            ) {
                                if (session.isFromFastSdk()) {
                                    ComponentUtils.launchRedirect(this, session)
                                    return@l1
                                }
                                NavConstants.reportError(
                                    componentInfo,
                                    "SDK_CREATEPAYMENT_PARAMETER_ERROR",
                                    "Abnormal response data, interface failure, or unsupported payment method.",
                                    null
                                )
                                return@l1
                            }
                        }
                        // && binds tighter than ||. The redirect happens for (direct pay, no
                        // token, from fast SDK) or for (auto-debit flow, auth type "REDIRECT",
                        // from fast SDK), and it then leaves l1.
                        if (session.isDirectPay() && !session.isAutoDebitWithToken() && session.isFromFastSdk() ||
                            session.isAutoDebitFlow() && TextUtils.equals(
                                "REDIRECT",
                                session.authType()
                            ) && session.isFromFastSdk()
                        ) {
                            ComponentUtils.launchRedirect(this, session)
                            return@l1
                        }

                        val sessionJson = session.json
                        if (sessionJson != null) {
                            try {
                                // getJSONObject throws JSONException when "paymentSessionConfig"
                                // is absent. The exception is logged and the session JSON is left
                                // unchanged.
                                if (sessionJson.getJSONObject("paymentSessionConfig") != null && session.shouldDropCategoryType()) {
                                    sessionJson.getJSONObject("paymentSessionConfig").remove("paymentMethodCategoryType")
                                }
                            } catch (e4: JSONException) {
                                Logger2Alias.error("AMSCheckout_", e4.message)
                            }
                        }

                        val productInfo4 = session.productInfo()
                        // The product scene picks the query strategy: AUTO_DEBIT, EASY_PAY, or
                        // everything else, including VAULTING.
                        val type: String? = if (productInfo4 == null) null else productInfo4.productScene
                        val queryHandler = checkout.queryHandler

                        if ("AUTO_DEBIT" == type) {
                            if (session.isAutoDebitFlow()) {
                                val autoDebitSubType = session.authType()
                                Logger2Alias.debug(
                                    "PaymentProductActionQueryHandler",
                                    "autoDebit- type: $autoDebitSubType"
                                )
                                // Together these tests pass only for the auth type "REDIRECT".
                                // SMS, other types and an empty type start no query here.
                                if (!TextUtils.isEmpty(autoDebitSubType) && "SMS" != autoDebitSubType &&
                                    "REDIRECT" == autoDebitSubType
                                ) {
                                    val querySdk = queryHandler.sdk
                                    val rpcResponse = RpcResponse(querySdk, this, session, 9)
                                    // The start timestamp is recorded before the auth query task
                                    // is scheduled, so it includes the scheduling delay.
                                    querySdk.performance.recordTimestamp("sdk_action_query_start")
                                    TaskScheduler.execute(
                                        AuthQueryTask(
                                            querySdk,
                                            this,
                                            session,
                                            sessionData,
                                            rpcResponse
                                        )
                                    )
                                }
                            }
                        } else if ("EASY_PAY" == type) {
                            // An EASY_PAY session that is not ready starts no query here.
                            if (session.isEasyPayReady()) {
                                val isScanScene = ComponentUtils.isScanScene(session)
                                val easyPayExtend = session.extendInfo()
                                // Precedence gives (extendInfo present with queryAheadEnabled) or
                                // scan scene.
                                if (easyPayExtend != null && easyPayExtend.queryAheadEnabled || isScanScene) {
                                    val skipQuery: Boolean
                                    val submitPayCallAhead: Boolean
                                    // The two flags are always set together. Both are true for a
                                    // scan scene, for direct pay without amount confirmation, or,
                                    // when not direct pay, for a sign flow with an auto-debit
                                    // token and no amount confirmation. Example: direct pay with
                                    // amountConfirmRequired false sets both to true.
                                    if (ComponentUtils.isScanScene(session) || (if (session.isDirectPay()) {
                                            !session.isAmountConfirmRequired()
                                        } else {
                                            session.isSignFlow() && session.isAutoDebitWithToken() && !session.isAmountConfirmRequired()
                                        })
                                    ) {
                                        skipQuery = true
                                        submitPayCallAhead = true
                                    } else {
                                        skipQuery = false
                                        submitPayCallAhead = false
                                    }
                                    try {
                                        // Records the decision. A failure while building the event
                                        // is logged and does not change the chosen path.
                                        val aheadTracker = MonitorEvent("a3753.b101271.c388217.d513147")
                                        aheadTracker.add(skipQuery, "skipQuery")
                                        aheadTracker.add(submitPayCallAhead, "submitPayCallAhead")
                                        val productInfo5 = session.productInfo()
                                        aheadTracker.add(
                                            if (productInfo5 == null) null else productInfo5.productScene,
                                            "productScene"
                                        )
                                        aheadTracker.commit()
                                    } catch (exception5: Exception) {
                                        Logger2.logException("PaymentProductActionQueryHandler", exception5)
                                    }

                                    // Instead of querying, a ready-made result such as
                                    // {"success":true,"autoDebitWithToken":false,"amountConfirmRequired":false}
                                    // is stored, queryAhead is set and the gateway request is sent
                                    // at once.
                                    if (skipQuery && submitPayCallAhead) {
                                        try {
                                            val jSONObject = JSONObject()
                                            jSONObject.put("success", true)
                                            jSONObject.put("autoDebitWithToken", session.isAutoDebitWithToken())
                                            jSONObject.put("amountConfirmRequired", session.isAmountConfirmRequired())
                                            CheckoutSdk.renderState.queryResult = jSONObject.toString()
                                        } catch (e16: JSONException) {
                                            Logger2.logException("PaymentProductActionQueryHandler", e16)
                                        }

                                        val aheadRenderState = CheckoutSdk.renderState
                                        aheadRenderState.queryAhead = true

                                        val orConst2 = queryHandler.sdk
                                        val componentInfo2 = orConst2.configuration
                                        var callbackPayload = JSONObject()
                                        // Only scan scenes send a callback URL, built from these
                                        // fields. A JSONException resets the payload to empty, so
                                        // the request still goes out.
                                        if (ComponentUtils.isScanScene(session)) {
                                            val getSdk: RenderStateOwner = queryHandler.sdk
                                            val componentInfo3 = getSdk.configuration
                                            callbackPayload = JSONObject()
                                            try {
                                                val hashMap = HashMap<String, String?>()
                                                hashMap["instanceId"] = getSdk.instanceId
                                                hashMap["paymentSessionData"] = sessionData
                                                hashMap["isLandscape"] =
                                                    if (AppInstallChecker.isLandscape(this)) "true" else "false"
                                                hashMap["locale"] = getSdk.configuration.locale.toString()
                                                hashMap["appType"] = "app"
                                                hashMap["osType"] = "ANDROID"
                                                hashMap["scene"] = "cashierResultPage"
                                                hashMap["sdkVersion"] = "1.30.0"
                                                // The payment method type, or null when the metadata
                                                // or payment method is missing.
                                                hashMap["pmt"] = (metaData?.paymentMethod as PaymentMethod?)?.type as String?
                                                callbackPayload.put(
                                                    "callBackUrl",
                                                    ComponentUtils.buildCallbackUrl(componentInfo3, hashMap)
                                                )
                                            } catch (e7: JSONException) {
                                                Logger2.logException("PaymentProductActionQueryHandler", e7)
                                                callbackPayload = JSONObject()
                                            }
                                        }
                                        val signPayload = JSONObject()
                                        try {
                                            // signAgreement is sent only for a sign flow without a
                                            // token; any failure is logged and leaves the payload
                                            // empty.
                                            if (session.isSignFlow() && !session.isAutoDebitWithToken()) {
                                                signPayload.put("signAgreement", (metaData.actionConfig as ActionConfig).signAgreement)
                                            }
                                        } catch (e8: Exception) {
                                            Logger2.logException("PaymentProductActionQueryHandler", e8)
                                        }
                                        val gatewayConfig3 = GatewayConfig.getInstance()

                                        // Same timeout rule as the prefetch path, 2000 less than
                                        // the configured timeout.
                                        val gatewayTimeout = ComponentUtils.getTimeout(componentInfo2) - 2000

                                        // Unlike the prefetch callback, this one receives the
                                        // render state and the session.
                                        val aheadCallback = GatewayCallback(aheadRenderState, orConst2, this, session)

                                        TaskScheduler.execute(
                                            GatewayRequestTask(
                                                gatewayConfig3,
                                                session,
                                                signPayload,
                                                this,
                                                callbackPayload,
                                                gatewayTimeout,
                                                aheadCallback
                                            )
                                        )
                                    } else {
                                        // Without the ahead-of-time flags, the regular query
                                        // handler runs.
                                        queryHandler.query(this, session, sessionData)
                                    }
                                } else {
                                    queryHandler.query(this, session, sessionData)
                                }
                            }
                        } else {
                            // For VAULTING with vaultingApiOptimize on and an action config
                            // present, the SDK query can be skipped; every other combination falls
                            // back to the regular query.
                            val paymentInfo = session.extendInfo()
                            val vaultingProduct = if (metaData != null) metaData.productInfo as PaymentProductInfo? else null
                            if (vaultingProduct != null && "VAULTING" == vaultingProduct.productScene) {
                                if (paymentInfo != null && paymentInfo.vaultingApiOptimize) {
                                    val action = metaData.actionConfig as ActionConfig?
                                    if (action != null) {
                                        val switchConfig = action.switchConfig
                                        val isEnable: Boolean
                                        if (switchConfig != null) {
                                            // An unsupported switch version, or a non-empty
                                            // condition that does not hold, runs the regular query
                                            // and leaves l3. Otherwise the switch's "value"
                                            // decides, defaulting to false.
                                            if (!VersionChecker.isSupported(switchConfig.version) ||
                                                !TextUtils.isEmpty(switchConfig.condition) &&
                                                !VersionChecker.conditionHolds(switchConfig.condition)
                                            ) {
                                                queryHandler.query(this, session, sessionData)
                                                return@l3
                                            }
                                            isEnable = switchConfig.value!!.optBoolean("value", false)
                                        } else {
                                            // Without a switchConfig, the action's own
                                            // skipSdkQuery flag decides.
                                            isEnable = action.skipSdkQuery
                                        }
                                        if (isEnable) {
                                            Logger2Alias.info(
                                                "PaymentProductActionQueryHandler",
                                                "processRequestOtherProduct#skipSdkQuery"
                                            )
                                            val getSdk2 = queryHandler.sdk
                                            val vaultingRenderState = CheckoutSdk.renderState
                                            // pendingSubmit is set whether or not the page has
                                            // launched. "submitPay" is sent immediately only when
                                            // isLaunched is already true; otherwise only the flag
                                            // records it.
                                            vaultingRenderState.pendingSubmit = true
                                            if (vaultingRenderState.isLaunched) {
                                                getSdk2.sendMessage(
                                                    this,
                                                    session,
                                                    "submitPay"
                                                )
                                            } else {
                                                Logger2Alias.info(
                                                    "PaymentProductActionQueryHandler",
                                                    "cache data wait launch to send"
                                                )
                                            }
                                        } else {
                                            queryHandler.query(this, session, sessionData)
                                        }
                                    } else {
                                        queryHandler.query(this, session, sessionData)
                                    }
                                } else {
                                    Logger2Alias.info(
                                        "PaymentProductActionQueryHandler",
                                        "processRequestOtherProduct#enableVaultingApiOptimize is off "
                                    )
                                    queryHandler.query(this, session, sessionData)
                                }
                            } else {
                                queryHandler.query(this, session, sessionData)
                            }
                        }
                    }
                }
                // These bridge handlers are registered only when setup was not left through l1
                // above.
                BridgeBusAdapterUtils.registerEventHandlerToBus(checkout.bridgeBus, CheckoutActionHandler(checkout, this, session, 0))
                BridgeBusAdapterUtils.registerEventHandlerToBus(checkout.bridgeBus, CheckoutActionHandler(checkout, this, checkoutUrl, 1))
                BridgeBusAdapterUtils.registerEventHandlerToBus(checkout.bridgeBus, CheckoutEventCallbackHandler(checkout, 0))
                BridgeBusAdapterUtils.registerEventHandlerToBus(checkout.bridgeBus, PopupAndBrowserHandler(checkout, this))
                BridgeBusAdapterUtils.registerEventHandlerToBus(checkout.bridgeBus, CheckoutInfoHandler(checkout))
                // One handler instance receives both the pause and the resume events.
                val lifecycleHandler = AnalyticsEventHandler()
                BusManager.subscribe("EVENT_ON_ONPAUSE", lifecycleHandler)
                BusManager.subscribe("EVENT_ON_ONRESUME", lifecycleHandler)
                MonitorEvent("a3753.b101271.c388217.d512463").commit()

                val runMode = componentInfo.getOption("runMode")
                val isDebugMode: Boolean = "debug" == runMode

                // Non-inline mode opens the checkout URL as its own page. Inline mode builds a
                // WebView through the ServiceRegistry factory and places it in the appearance
                // container.
                if (!checkout.isInlineMode()) {
                    checkout.openCheckout(this, checkoutUrl, false, "normal")
                } else {
                    Logger2.info("AMSCheckout_", "openDropInWebView")

                    val rootView = eventTracker.container
                    // Without a container, the error is logged and no web view is created, but
                    // attach and preload still run.
                    if (rootView == null) {
                        Logger2.error("null_ref", "openDropInWebView parentView is null")
                    } else {
                        val pageRequest: PageRequest = UrlPageRequest(checkoutUrl)
                        pageRequest.activity = this
                        pageRequest.displayMode = DisplayMode.CARD_VIEW
                        Router2.instance
                        val appContext: Context = NavConstants.appContext
                        val viewRequest = ViewRequest(appContext, "", pageRequest)
                        viewRequest.extra = null
                        val viewFactory = (ServiceLocator.get(ServiceRegistry::class.java) as ServiceRegistry)
                            .getFactory(viewRequest)
                        val createdView = viewFactory.create(viewRequest, viewFactory.prepare(viewRequest))
                        val webView: WebView?
                        if (createdView != null) {
                            // A null view from the factory is reported, and the inline setup then
                            // stops.
                            webView = createdView as WebView
                        } else {
                            ErrorReporter.report("openCardView", "null")
                            webView = null
                        }
                        if (webView != null) {
                            // The container is emptied first. The web view is added only if it has
                            // no parent, with width MATCH_PARENT (-1) and a height of 1 pixel.
                            if (rootView.childCount > 0) {
                                rootView.removeAllViews()
                            }
                            if (webView.parent == null) {
                                rootView.addView(webView, ViewGroup.LayoutParams(-1, 1))
                            }
                            val showLoading = componentInfo.getOption("showLoading")
                            // The loading image is shown unless showLoading is "false", ignoring
                            // case; a missing option shows it. The options from onCreate set
                            // "true", so it appears. It is kept as the view's loadingView.
                            if (TextUtils.isEmpty(showLoading) || !"false".equals(
                                    showLoading,
                                    ignoreCase = true
                                )
                            ) {
                                val loadingImageView = ImageView(this)
                                loadingImageView.adjustViewBounds = true
                                loadingImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                                loadingImageView.setImageResource(R.drawable.ams_sdk_loading)
                                rootView.addView(loadingImageView, ViewGroup.LayoutParams(-1, -2))
                                checkout.loadingView = loadingImageView
                            }
                            val bridgeBus = checkout.bridgeBus
                            // Points the bridge bus at this web view and adds a handler bound to
                            // the view and its container.
                            bridgeBus.webView = webView
                            BridgeBusAdapterUtils.registerEventHandlerToBus(
                                bridgeBus,
                                CheckoutActionHandler(webView, this, rootView)
                            )
                        }
                    }
                }
                // Attach runs after either open path, including the case where the inline
                // container was missing.
                checkout.attach(this)

                // Preloading is skipped when disableAccelerate is true, when the payment method
                // type is empty, or when the session is auto-debit with token. Otherwise a
                // ConfigTask starts now if WarmupManager is ready, or is queued in its
                // pendingTasks.
                if (ComponentUtils.isOptionTrue(componentInfo, "disableAccelerate")) {
                    Logger2.info("WebPreloadService", "startPreloadKYC#disableAccelerate is true")
                } else {
                    val paymentMethodType = (metaData?.paymentMethod as PaymentMethod?)?.type as String?
                    val isAutoDebitWithToken = session.isAutoDebitWithToken()
                    if (TextUtils.isEmpty(paymentMethodType) || isAutoDebitWithToken) {
                        Logger2.info(
                            "WebPreloadService",
                            "startPreloadKYC#paymentMethodType is null or isAutoDebitWithToken is true"
                        )
                    } else {
                        val warmupManager = WarmupManager.getInstance()
                        val configTask = ConfigTask(paymentMethodType)
                        if (warmupManager.isReady) {
                            configTask.start()
                        } else {
                            warmupManager.pendingTasks.add(configTask)
                        }
                    }
                }
            } else {
                // Reached for a null or invalid session; only the error report and the default
                // result follow.
                NavConstants.reportError(
                    componentInfo,
                    "SDK_CREATEPAYMENT_PARAMETER_ERROR",
                    "sessionData is invalid",
                    null
                )
            }
        }

        // Runs after every setup path, including early exits from l1 and an invalid session. It
        // sets the same wrapper that onEventCallback uses for an empty event code, and handled
        // events set a result again before finishing.
        setResult2(
            ApplePayPayment(
                routeParams.bizOrderNo,
                routeParams.checkoutOrderNo,
                routeParams.payTermNo,
                routeParams.payPlanNo
            )
        )
    }

    // The payment gateway's host: the app's environment setting (its base url) names it.
    private fun gatewayHost(): String? = android.net.Uri.parse(appEnv(this).baseUrl).host

    /**
     * The destroy event and the "onDestroy" dispatch happen only when a checkout view was created;
     * super.onDestroy runs last.
     */
    override fun onDestroy() {
        Logger.log(payLogTag, false) { "perform destroy" }
        checkoutSession?.let {
            val destroyTracker = MonitorEvent("a3753.b101271.c388193.d512442")
            destroyTracker.add("sdk_event_apiOnDestroy", "eventAlias")
            destroyTracker.commit()
            it.dispatch("onDestroy")
        }
        super.onDestroy()
    }

    /**
     * The Exception is created only for its stack trace and is never thrown, so the log shows
     * which call path closed the screen.
     */
    override fun finish() {
        Logger.log(payLogTag, false) { "perform finish by:\n${Exception().stackTraceToString()}" }
        super.finish()
    }

    /**
     * Logs the code, its length and the result serialised with fastjson, so an empty code stands
     * out. The code is then shown in the debug panel before being handled.
     */
    override fun onEventCallback(eventCode: String, eventResult: EventResult) {
        Logger.log(payLogTag, false) {
            "eventCode: $eventCode, ${eventCode.length}, eventResult: ${JSON.toJSONString(eventResult)}}"
        }
        antomEventCode.text = eventCode

        // Each handled code sets a result wrapper built from the same four order numbers and
        // finishes. Codes not listed leave the screen open and set nothing new.
        when (eventCode) {
            "" -> {
                Logger.log(payLogTag, false) { "Empty eventCode: $eventCode occurred." }

                setResult2(
            ApplePayPayment(
                        routeParams.bizOrderNo,
                        routeParams.checkoutOrderNo,
                        routeParams.payTermNo,
                        routeParams.payPlanNo
                    )
                )
                finish()
            }

            "SDK_PAYMENT_PROCESSING", "SDK_PAYMENT_CANCEL" -> {
                setResult2(
            WechatPayment(
                        routeParams.bizOrderNo,
                        routeParams.checkoutOrderNo,
                        routeParams.payTermNo,
                        routeParams.payPlanNo
                    )
                )
                finish()
            }

            "SDK_PAYMENT_ERROR", "SDK_PAYMENT_FAIL" -> {
                setResult2(
            AlipayPayment(
                        routeParams.bizOrderNo,
                        routeParams.checkoutOrderNo,
                        routeParams.payTermNo,
                        routeParams.payPlanNo
                    )
                )
                finish()
            }

            "SDK_PAYMENT_SUCCESSFUL" -> {
                setResult2(
            UnionPayPayment(
                        routeParams.bizOrderNo,
                        routeParams.checkoutOrderNo,
                        routeParams.payTermNo,
                        routeParams.payPlanNo
                    )
                )
                finish()
            }

            else -> {
            }
        }
    }

    data class RouteParams @JvmOverloads constructor(
        val sessionData: String,
        //以下是额外的,sessionData之外的
        val bizOrderNo: String? = null,
        val checkoutOrderNo: String? = null,
        val payTermNo: String? = null,
        val payPlanNo: String? = null,
        val redirectUrl: String? = null,
        val sandbox: Boolean = false,
    ) : Navigation, Serializable

    companion object {
        /** The session of the checkout started last on this screen. */
        @JvmStatic
        var lastSession: PaymentSession? = null
    }
}
