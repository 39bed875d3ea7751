/*
 * A WebView built on WindVane's UC WebView that also serves as its own LifecycleOwner and
 * ViewModelStoreOwner, so coroutines and view models can be scoped to the view. The framework
 * client installed in setup only forwards page callbacks to the replaceable igfWebViewClient.
 * Non-http URLs are handed to the app router instead of being loaded. Resource requests can be
 * answered from resourceCache. Page loads can be timed by watchdogs that report success or failure
 * through callbacks. When the activity that is its context is destroyed, the view unregisters its
 * callbacks and destroys itself.
 */
package com.beldalix.boost.web

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Message
import android.taobao.windvane.extra.uc.WVUCWebView
import android.util.AttributeSet
import android.view.View
import android.webkit.ConsoleMessage
import kotlinx.coroutines.flow.buffer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.BoostServices
import com.beldalix.boost.multimedia.image.ImageUtils
import com.beldalix.boost.web.plugin.PluginContext
import com.beldalix.boost.web.plugin.PluginRegistry
import com.beldalix.boost.web.plugin.PluginResult
import com.beldalix.core.util.DebugLogger as IGFLog
import com.uc.webview.export.WebChromeClient
import com.uc.webview.export.WebResourceError
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebResourceResponse
import com.uc.webview.export.WebView
import com.uc.webview.export.WebViewClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

open class IGFCoreWebView @JvmOverloads constructor(
    val ctx: Context,
    attrs: AttributeSet? = null,
) : WVUCWebView(ctx, attrs), LifecycleOwner, ViewModelStoreOwner {

    /**
     * lifecycleScope, used throughout, is tied to this registry, so its coroutines are cancelled
     * only when the registry reaches DESTROYED.
     */
    override val lifecycle: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    override val viewModelStore: ViewModelStore by lazy { ViewModelStore() }

    /**
     * With a collector attached, emit suspends only after 64 events are waiting. Events emitted
     * while no collector is subscribed are dropped, because there is no replay.
     */
    private val eventFlow = MutableSharedFlow<IGFWebEvent>(extraBufferCapacity = 64)

    /**
     * The interceptor installed in init returns this value, read at the moment of each back press,
     * so it can be changed at any time.
     */
    var overridePageBack = false

    /**
     * Stays null until the post in init runs.
     */
    var pageBackInterceptor: (() -> Boolean)? = null

    /**
     * Holds the URL from the most recent igfWillLoad call. Each watchdog callback compares it with
     * its own URL to tell whether a newer igfWillLoad has replaced it.
     */
    var willLoadUrl: String? = null

    /**
     * A true result makes loadUrl drop the URL. The loadUrl override always passes null headers,
     * and the default filter lets every URL through.
     */
    var urlLoadFilter: (String, Map<String, String>?) -> Boolean = { _, _ -> false }

    /**
     * Looks an API up by name in PluginRegistry.apis and yields null for unknown names.
     */
    private val defaultApiInvokeHandler: (String) -> (suspend (PluginContext, JSONObject) -> PluginResult)? = {
        PluginRegistry.apis[it]
    }

    /**
     * Bridges read this on every call through a lambda, so replacing it also affects plugins that
     * are already registered.
     */
    var apiInvokeHandler: (String) -> (suspend (PluginContext, JSONObject) -> PluginResult)? =
        defaultApiInvokeHandler

    /**
     * Given a URL, returns a response to serve in place of the network, or null to let the request
     * go to the network.
     */
    var resourceCache: ((String) -> WebResourceResponse?)? = null

    /**
     * Default target of igfWebViewClient: it logs page events and answers resource requests from
     * resourceCache.
     */
    private val defaultWebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            IGFLog.logStep("IGFWeb.page", "onPageStarted") { "url=>$url" }
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            IGFLog.logStep("IGFWeb.page", "onPageFinished") { "url=>$url" }
            super.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
            IGFLog.logStep("IGFWeb.page", "onReceivedError") {
                "{ url=>${request.url}, error=>${error.description} }"
            }
            super.onReceivedError(view, request, error)
        }

        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            // A null URL skips the cache lookup entirely.
            val cached = url?.let { resourceCache?.invoke(it) }
            IGFLog.debug("IGFWeb.log", false) {
                "web load url:$url, thread:${Thread.currentThread().name} hit cache:${cached != null}"
            }
            return cached
        }

        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? {
            val cached = resourceCache?.invoke(request.url.toString())
            IGFLog.debug("IGFWeb.log", false) { "web load url:${request.url}, hit cache:${cached != null}" }
            return cached
        }
    }

    /**
     * Every callback of the client set in setup forwards here. Replacing this drops the default
     * logging and cache lookup unless the new client provides them.
     */
    var igfWebViewClient: WebViewClient = defaultWebViewClient

    private val ccb = object : ComponentCallbacks2 {
        override fun onConfigurationChanged(newConfig: Configuration) {
            IGFLog.debug("IGFWeb.log", false) { "onConfigurationChanged" }
        }

        override fun onLowMemory() {
            IGFLog.debug("IGFWeb.log", false) { "onLowMemory" }
        }

        override fun onTrimMemory(level: Int) {
            IGFLog.debug("IGFWeb.log", false) { "onTrimMemory level:$level" }
        }
    }

    /**
     * The handler given to the constructor acts on no alarm. Callers learn each outcome through
     * the callback passed to watch.
     */
    private val heartbeatWatchDog by lazy {
        HeartbeatWatchDog(this) { alarm, url, _, _ ->
            if (alarm == Alarm.TimeOut) {
            }
        }
    }

    private val loadWatchDog by lazy {
        LoadWatchDog(this) { alarm, url, _, _ ->
            if (alarm == Alarm.TimeOut) {
            }
        }
    }

    init {
        val tnetOkHttpAvailable = LegacyComatibility.hasTnetOkHttp()
        IGFLog.debug("IGFWeb.log", false) { "tnetOkHttpAvailable: $tnetOkHttpAvailable" }
        // Configuration and memory callbacks only log, and they are removed again when the owning
        // activity is destroyed.
        ctx.registerComponentCallbacks(ccb)
        (ctx.applicationContext as? Application)?.let { app ->
            app.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksOpt() {
                override fun onActivityDestroyedOpt(activity: Activity) {
                    // Identity check against ctx. If ctx is not an activity, such as an
                    // application context, this never matches and the view is never destroyed
                    // here.
                    if (activity !== ctx) return
                    // Both registrations are removed before destroy, so the application no longer
                    // references this view or its callbacks.
                    app.unregisterActivityLifecycleCallbacks(this)
                    ctx.unregisterComponentCallbacks(ccb)
                    IGFLog.debug("IGFWeb.log", false) { "destroy" }
                    destroy()
                }
            })
        }
        // Deferred with post. Each back press records an onPageBack event and then answers with
        // the current overridePageBack.
        post {
            pageBackInterceptor = {
                igfSampleEvent("onPageBack", "{}")
                overridePageBack
            }
        }
        lifecycleScope.launch {
            // buffer(100) puts a further buffer between the shared flow and this logging
            // collector.
            eventFlow.buffer(100).collect {
                IGFLog.debug("IGFWeb.log", false) { "${this@IGFCoreWebView.hashCode()} | ${it.name} | ${it.param}" }
            }
        }
        // Runs after all property initializers, so igfWebViewClient already holds the default
        // client when forwarding starts.
        setup()
    }

    private fun setup() {
        webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? {
                IGFLog.debug("IGFWeb.log", false) { "url:${request.url}" }
                return igfWebViewClient.shouldInterceptRequest(view, request)
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                IGFLog.debug("IGFWeb.log", false) { "url:$url" }
                return igfWebViewClient.shouldInterceptRequest(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // non-web schemes are resolved by the router
                if (url != null && !url.startsWith("http")) {
                    // The router resolves the URL asynchronously. Returning true right away stops
                    // the WebView from loading it itself.
                    lifecycleScope.launch {
                        BoostServices.of(ctx).router().resolveUrlSecurity(ctx, url)
                    }
                    IGFLog.debug("IGFWeb.log", false) { "url:$url override by Security" }
                    return true
                }
                // Only http-prefixed URLs reach the delegate. Returning false lets the WebView
                // load the URL normally.
                if (igfWebViewClient.shouldOverrideUrlLoading(view, url)) {
                    IGFLog.debug("IGFWeb.log", false) { "url:$url override by igfWebViewClient" }
                    return true
                }
                IGFLog.debug("IGFWeb.log", false) { "url:$url pass" }
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                igfWebViewClient.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                igfWebViewClient.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
                igfWebViewClient.onReceivedError(view, request, error)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                IGFLog.debug("IGFWeb.log", false) { consoleMessage.message() }
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // Message 402 is consumed so WindVane does not show its load error page. All other
        // messages go to the parent.
        if (msg.what == 402) {
            IGFLog.debug("IGFWeb.log", false) { "Received: 402, prevent from showing WindVane's Load Error Page." }
            return true
        }
        return super.handleMessage(msg)
    }

    override fun loadUrl(url: String?) {
        IGFLog.logStep("IGFWeb.page", "loadUrl") { "url=>$url" }
        // A null URL bypasses the filter and goes straight to the parent.
        if (url != null && urlLoadFilter(url, null)) return
        super.loadUrl(url)
    }

    fun registerPlugin(name: String) {
        // The bridge resolves API names through apiInvokeHandler when it is called, not when the
        // plugin is registered.
        addJavascriptInterface(IGFWebPluginBridge(this) { apiInvokeHandler(it) }, name)
    }

    fun heartbeat(respond: (Boolean) -> Unit = {}) {
        // Reports true for any alarm except TimeOut. An empty string is watched when no page URL
        // is set.
        heartbeatWatchDog.watch(url.orEmpty()) { alarm, _, _, _ ->
            respond(alarm != Alarm.TimeOut)
        }
    }

    fun igfLoad(url: String, loadResult: (Boolean) -> Unit = {}) {
        IGFLog.logStep("IGFWeb.page", "igfLoad") { "url=>$url" }
        // The watch is started before loadUrl so the watchdog can observe the load from its start.
        // Only Alarm.InTime counts as success.
        loadWatchDog.watch(url) { alarm, _, _, _ ->
            loadResult(alarm == Alarm.InTime)
        }
        loadUrl(url)
    }

    fun igfWillLoad(url: String, targetUrl: String, loadResult: (Boolean) -> Unit = {}) {
        IGFLog.logStep("IGFWeb.page", "igfWillLoad") { "url=>$url" }
        // A later igfWillLoad overwrites this value, which makes the earlier call's fallback give
        // up.
        willLoadUrl = url
        loadWatchDog.watch(url) { alarm, _, _, ext ->
            IGFLog.logStep("IGFWeb.page", "igfWillLoadWatchDone") { "url=>$url alarm:$alarm ext:$ext" }
            // For example, igfWillLoad(a, b) that times out while willLoadUrl is still a loads b
            // through igfLoad with the same callback. If willLoadUrl has since become c, the
            // callback gets false. Success needs no timeout and no "abandon" ext.
            if (alarm != Alarm.TimeOut && ext != "abandon") {
                loadResult(true)
            } else if (willLoadUrl == url) {
                igfLoad(targetUrl, loadResult)
            } else {
                loadResult(false)
            }
        }
        loadUrl(url)
    }

    fun igfSampleEvent(name: String, param: String) {
        // Fire-and-forget. The event is emitted on lifecycleScope, and the caller does not wait
        // for it.
        lifecycleScope.launch {
            emitEvent(name, param)
        }
    }

    private suspend fun emitEvent(name: String, param: String) {
        eventFlow.emit(IGFWebEvent(name, param))
    }

    fun injectEruda(script: String) {
        // Posted so that evaluateJavascript runs on the view's thread. The script's result is only
        // logged.
        post {
            evaluateJavascript(script) {
                IGFLog.debug("IGFWeb.log", false) { "injectEruda callback:$it" }
            }
        }
    }
}
