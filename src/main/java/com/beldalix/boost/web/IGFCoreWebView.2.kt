/*
 * Wraps a UC-core web view as a page component with its own lifecycle and view-model store. It
 * loads URLs with default query parameters, bridges JavaScript calls to registered native APIs and
 * can capture the page as a bitmap. Each load passes through urlLoadFilter, then
 * appendDefaultQuery and resourceLoader.applyCacheQuery, before reaching the superclass. igfLoad
 * and igfWillLoad also arm a LoadWatchDog, which completeLoadWatchDog later resolves as in time or
 * timed out. Events from sendSampleEvent, the shared event center and heartbeat travel through
 * eventFlow to a WebEventCollector that runs in the host page's scope. Unless embedded, the view's
 * lifecycle follows the activity's resume and pause, the page's onstage flag and window
 * attachment.
 */
package com.beldalix.boost.web

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.os.SystemClock
import android.taobao.windvane.extra.uc.WVUCWebView
import android.webkit.WebSettings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import app.context.AppHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.common.AppHelpers.Companion.buildEnvParams
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.base.BasePageMarker
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.base.findPageTracker
import com.beldalix.boost.web.plugin.ApiResults
import com.beldalix.boost.web.plugin.IGFPlugin
import com.beldalix.boost.web.plugin.IGFPluginExecute
import com.beldalix.boost.web.plugin.JsBridgeHandler
import com.beldalix.boost.web.plugin.WebApiRegister
import com.beldalix.boost.multimedia.image.isSingleColor
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.boost.web.resourceInterceptor.RemoteResourceInterceptor
import com.beldalix.core.base.observeState
import com.beldalix.core.util.DebugLogger
import com.uc.webview.export.WebChromeClient
import com.uc.webview.export.WebResourceResponse
import com.uc.webview.export.WebViewClient
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * ctx must be an AppCompatActivity, because init casts it without a check and throws
 * ClassCastException otherwise. With embedded set to true, the lifecycle is pinned to RESUMED and
 * no activity, page or window tracking is installed.
 */
class IGFCoreWebView(
    val ctx: Context,
    val embedded: Boolean = false
) :
    WVUCWebView(ctx), LifecycleOwner, ViewModelStoreOwner {

    val debugScript =
        "(function () {\n" +
                "  const script = document.createElement(\"script\");\n" +
                "  script.src =\n" +
                "    \"https://cdn.example/devtools/eruda.js\";\n" +
                "  script.onload = function () {\n" +
                "    eruda.init();\n" +
                "  };\n" +
                "  document.head.appendChild(script);\n" +
                "})();"

    /**
     * Holds the resource interceptors that interceptResource consults in order. Every load also
     * passes its URL through applyCacheQuery here.
     */
    var resourceLoader = WebInterceptorManager()

    /**
     * Created with default settings: no replay and no extra buffer. An event emitted before the
     * WebEventCollector subscribes in init is dropped, and once the collector is subscribed, emit
     * suspends until the collector has taken the event.
     */
    val eventFlow = MutableSharedFlow<IGFWebEvent>()

    internal var pendingLoadId: Long = -1L

    var currentUrl: String? = null

    var overridePageBack: Boolean = false

    var showProgress: ((String) -> Unit)? = null

    var hideProgress: ((String) -> Unit)? = null

    var showError: ((String, String) -> Unit)? = null

    var hideError: ((String) -> Unit)? = null

    var updateProgress: ((String, Int) -> Unit)? = null

    var receivedTitle: ((String) -> Unit)? = null

    /**
     * Only stored here. It is swapped through overrideWebViewClient, which receives the current
     * value so that a new client can wrap it.
     */
    var igfWebViewClient: IgfWebViewCallback = IgfWebViewClient(this)

    var igfWebChromeClient: WebHost = WebViewHolder(this)

    /**
     * Resolves an action name to a suspend invoker from WebApiRegister.apis. An unknown action
     * still yields an invoker, one that returns the NOT_SUPPORT_API error with the action name
     * instead of failing.
     */
    val defaultApiInvokeHandler: (String) -> suspend (PluginHost, JSONObject?) -> ResultCodes =
        { action ->
            { pluginHost, params ->
                WebApiRegister.apis[action]?.invoke(pluginHost, params)
                    ?: ApiResults.error("NOT_SUPPORT_API", "not support api:$action")
            }
        }

    /**
     * Read each time the bridge in init resolves an action, so a replacement made through
     * overrideApiInvokeHandler applies to later calls.
     */
    var apiInvokeHandler: (String) -> suspend (PluginHost, JSONObject?) -> ResultCodes = defaultApiInvokeHandler

    /**
     * Returning true cancels the load. igfLoad then reports false, and both loadUrl overloads
     * return without loading or updating currentUrl. The default never blocks.
     */
    var urlLoadFilter: (url: String, header: Map<String, String>?) -> Boolean = {
            _: String, _: Map<String, String>? -> false
    }

    /**
     * Matched by substring against the whole URL. For example, any URL that contains
     * oauth.taobao.com anywhere is passed on without the _env_ or _utPageId_ query.
     */
    var defaultQueriesSkipList = listOf(
        "/msd/m-overseas-goofish", "oauth.taobao.com"
    )

    /**
     * Created on first use by igfLoad, igfWillLoad or completeLoadWatchDog. A single instance is
     * shared by every load on this view.
     */
    private val loadWatchDog by lazy {
        LoadWatchDog(this)
    }

    private val heartbeatWatchDog by lazy {
        IGFHeartbeatWatchDog()
    }

    /**
     * Tracks whether the hosting page is in front, and is set from the page's ON_RESUME and
     * ON_PAUSE events. The lifecycle becomes RESUMED only when both this flag and resumed are
     * true. Otherwise it falls to STARTED, and when embedded the setter leaves the lifecycle
     * untouched.
     */
    var onstage: Boolean = true
        set(value) {
            field = value
            if (!embedded) {
                if (value && resumed) {
                    lifecycle.currentState = Lifecycle.State.RESUMED
                } else {
                    lifecycle.currentState = Lifecycle.State.STARTED
                }
            }
        }

    /**
     * Set only by the activity callbacks registered in init, and only for the activity that is
     * ctx. It starts true, so before the first callback the lifecycle depends only on onstage.
     */
    var resumed: Boolean = true
        private set

    override val viewModelStore: ViewModelStore by lazy {
        ViewModelStore()
    }

    override val lifecycle: LifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    /**
     * Reads the session on every access and keeps no copy of its own.
     */
    private val cachedUserId: String?
        get() {
            return webUserSession(this).userInfo?.id
        }

    init {
        DebugLogger.logStep("IGFWeb.render", "coreInitStart")
        // The forwarding clients are installed through super so that they bypass the class check
        // in the overridden setters below, which would reject them.
        super.setWebViewClient(ForwardingWebViewClient(this, ctx))
        super.setWebChromeClient(ForwardingWebChromeClient(this))

        settings.javaScriptEnabled = true

        // 缓存策略：默认（LOAD_DEFAULT）
        this.settings.cacheMode = WebSettings.LOAD_DEFAULT

        // 启用 DOM Storage
        this.settings.domStorageEnabled = true

        // IGFPlugin calls this block with an action name. The block resolves the invoker at that
        // moment and returns a function that runs IGFPluginExecute in this view's lifecycleScope.
        // The start time is recorded with it, and the bridge callback is handed over for the
        // reply.
        addJsObject("beldalix", IGFPlugin(ctx, this) { action ->
            val api = apiInvokeHandler(action)
            val execute: IGFPlugin.(String?, JsBridgeHandler) -> Unit = execute@{ params, callBack ->
                lifecycleScope.launch {
                    with(IGFPluginExecute(api, params, this@execute, callBack, action, System.currentTimeMillis())) { invoke() }
                }
            }
            execute
        })

        val act = ctx as AppCompatActivity
        // Obtained from the activity's ViewModelProvider, so every web view in the same activity
        // shares this instance and its pendingCallbacks.
        val webModel = ViewModelProvider(act)[WebMediaPicker::class.java]

        // 通用准备：缓存用户信息，挂接通用事件中心与环境监听，页面销毁时统一解除
        webUserSession(this).userInfo =
            act.moduleCenter().userService().tryReadCachedUserInfo()
        // The user info is set synchronously above so that it is usable at once, and is read again
        // inside the model's scope.
        webModel.runInScope {
            webUserSession(this@IGFCoreWebView).userInfo =
                act.moduleCenter().userService().tryReadCachedUserInfo()
        }
        webModel.runOnUI {
            DebugLogger.log("IGFWeb", false) { "commonPrepare:${act.javaClass.simpleName}" }
        }

        // 通用事件中心单例（双重检查加锁）
        val eventCenter = WebMediaPicker.instance ?: run {
            // Double-checked creation: the instance is tested again under the lock, so only one
            // caller creates it and calls prepare. Later callers reuse the stored instance.
            synchronized(CommonEventCenter::class) {
                if (WebMediaPicker.instance == null) {
                    val created = CommonEventCenter()
                    WebMediaPicker.instance = created
                    created.prepare(act)
                }
            }
            WebMediaPicker.instance!!
        }
        // Each shared event-center notification is re-emitted into this view's eventFlow through
        // sendSampleEvent.
        val eventListener = { name: String, param: String -> sendSampleEvent(name, param) }
        synchronized(eventCenter.listeners) {
            eventCenter.listeners.add(eventListener)
        }
        // Removing the listener under the same lock as the add keeps the shared list consistent
        // while several views register or unregister.
        val unregister: () -> Unit = {
            synchronized(eventCenter.listeners) {
                eventCenter.listeners.remove(eventListener)
            }
        }
        webModel.pendingCallbacks.add(unregister)

        // A change in the app environment state reloads the page, unless the activity is already
        // finishing.
        val envObserver = observeState(act.appEnv(), act, { it }, { _ ->
            if (!act.isFinishing) {
                reload()
            }
        })
        webModel.pendingCallbacks.add(envObserver)

        // Only logged; nothing in init depends on this value.
        val isReady: Boolean = WebEnv.initialized.get()
        DebugLogger.log("IGFWeb", false) { "isReady: $isReady" }
        WVUCWebView.setUseTaobaoNetwork(false)
        DebugLogger.logStep("IGFWeb.render", "coreInitEnd")
        val application = act.applicationContext as Application
        if (embedded) {
            lifecycle.currentState = Lifecycle.State.RESUMED
        } else {
            // Ties the view's own lifecycle to the web view. A move into RESUMED calls onResume,
            // and a drop out of it calls onPause.
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    this@IGFCoreWebView.onResume()
                }

                override fun onPause(owner: LifecycleOwner) {
                    this@IGFCoreWebView.onPause()
                }
            })

            val memoryTrimCallbacks = object : ComponentCallbacks2 {
                override fun onTrimMemory(level: Int) {
                    DebugLogger.log("IGFWeb", false) {
                        buildString {
                            append("ComponentCallbacksImpl.onTrimMemory:")
                            append(level)
                        }
                    }
                }

                override fun onConfigurationChanged(newConfig: Configuration) = Unit

                override fun onLowMemory() = Unit
            }

            application.registerComponentCallbacks(memoryTrimCallbacks)

            // The callbacks are application-wide, so every method compares the activity with ctx
            // and ignores other activities.
            AppHelper.registerLifecycleCallbacks(application, object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

                override fun onActivityStarted(activity: Activity) = Unit

                override fun onActivityResumed(activity: Activity) {
                    if (activity === ctx) {
                        resumed = true
                        if (onstage) {
                            lifecycle.currentState = Lifecycle.State.RESUMED
                        } else {
                            lifecycle.currentState = Lifecycle.State.STARTED
                        }
                    }
                }

                override fun onActivityPaused(activity: Activity) {
                    if (activity === ctx) {
                        resumed = false
                        lifecycle.currentState = Lifecycle.State.STARTED
                    }
                }

                override fun onActivityStopped(activity: Activity) = Unit

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

                // Both registrations are removed when the owning activity is destroyed, so neither
                // object outlives it.
                override fun onActivityDestroyed(activity: Activity) {
                    if (activity === ctx) {
                        application.unregisterComponentCallbacks(memoryTrimCallbacks)
                        application.unregisterActivityLifecycleCallbacks(this)
                    }
                }
            })

            // onstage follows the page only when ctx is both a BasePageMarker and a
            // LifecycleOwner. Otherwise it stays at its initial true.
            val basePage = ctx as? BasePageMarker
            if (basePage is LifecycleOwner) {
                basePage.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_RESUME) onstage = true
                    if (event == Lifecycle.Event.ON_PAUSE) onstage = false
                })
            }

            // Starts from the activity's current state. Later changes come from the callbacks
            // above and from window attachment.
            lifecycle.currentState = act.lifecycle.currentState
        }
        // Added last. LifecycleRegistry replays the events up to the current state to a new
        // observer, so this observer catches up to whatever state was just set.
        lifecycle.addObserver(PageLifecycleObserver(this))
        // The collector runs in the host page's scope, not this view's, so events are still
        // collected while the view's lifecycle sits at STARTED.
        findHostPage().lifecycleScope.launch {
            eventFlow.collect(WebEventCollector(this@IGFCoreWebView))
        }
    }

    suspend fun emitEvent(name: String, param: String) {
        val evt = IGFWebEvent().apply {
            this.name = name
            this.param = param
        }
        eventFlow.emit(evt)
    }

    fun appendDefaultQuery(url: String): String {
        var cacheUrl = url
        if (cacheUrl.startsWith("http")) {
            for (skip in defaultQueriesSkipList) {
                if (cacheUrl.contains(skip))
                    return cacheUrl
            }

            try {
                val builder = Uri.parse(cacheUrl).buildUpon()
                val envValue = Uri.parse(cacheUrl).getQueryParameter("_env_")
                if (envValue.isNullOrEmpty()) {
                    val env = JSON.toJSONString(ctx.buildEnvParams())
                    builder.appendQueryParameter("_env_", env)
                }

                val pageId = Uri.parse(cacheUrl).getQueryParameter("_utPageId_")
                if (pageId.isNullOrEmpty()) {
                    findPageTracker()?.utPageId?.let {
                        builder.appendQueryParameter("_utPageId_", it)
                    }

                }
                cacheUrl = builder.build().toString()
            } catch (e: Exception) {
                DebugLogger.logError("IGFWeb.page", "url:$cacheUrl addDefaultQuery error:\n${e.message}")
            }
        }
        return cacheUrl
    }

    /**
     * Reads false, and writes nothing, when no RemoteResourceInterceptor is registered in
     * resourceLoader.
     */
    var enableDOMResourcesCache: Boolean
        get() {
            return (resourceLoader.getInterceptor(
                RemoteResourceInterceptor::class
            ) as RemoteResourceInterceptor?)?.run {
                enabled
            } ?: false
        }
        set(enabled) {
            (resourceLoader.getInterceptor(RemoteResourceInterceptor::class) as RemoteResourceInterceptor?)?.run {
                this.enabled = enabled
            }
        }

    @Throws(IOException::class)
    fun interceptResource(
        url: String,
        method: String?,
        header: Map<String, String>?
    ): WebResourceResponse? {
        // The interceptors are copied under the lock and run outside it, so an interceptor can
        // take time without blocking registration. Converting to a set drops duplicates. The first
        // non-null response wins, and null means that no interceptor handled the URL.
        synchronized(resourceLoader.interceptors) {
            resourceLoader.interceptors.toSet()
        }.forEach { loader ->
            val webResourceResponse = loader.intercept(this, url, header)
            if (null != webResourceResponse) {
                return webResourceResponse
            }
        }
        return null
    }

    /**
     * loadResult gets false when urlLoadFilter blocks the URL or when the watch times out. Any
     * other alarm counts as success.
     */
    fun igfLoad(url: String, loadResult: (result: Boolean) -> Unit = {}) {
        if (urlLoadFilter(url, null)) {
            loadResult(false)
            return
        }
        // currentUrl keeps the URL as given, while the cache query, the load and the watch all use
        // the URL with default queries appended.
        currentUrl = url
        DebugLogger.logStep("IGFWeb.page", "igfLoad") { "url:$url" }
        var cacheUrl = appendDefaultQuery(url)
        resourceLoader.applyCacheQuery(cacheUrl)
        super.loadUrl(cacheUrl)

        // The watch is keyed from cacheUrl, so the URL later passed to completeLoadWatchDog has to
        // match this appended form for the watch to be found.
        LoadWatchDog.loadActive(loadWatchDog, cacheUrl, 5000L) { result, _, _, _ ->
            loadResult(result != Alarm.TimeOut)
        }

    }

    fun sendSampleEvent(name: String, param: String) {
        // Emission runs in this view's lifecycleScope, so it is dropped once that lifecycle is
        // destroyed.
        lifecycleScope.launch {
            emitEvent(name, param)
        }
    }

    /**
     * Only announces a coming load as a pageWillLoad event carrying the appended URL, and arms a
     * 1000 ms watch without loading anything. The result is false only when the watch times out.
     */
    fun igfWillLoad(url: String, loadResult: (result: Boolean) -> Unit) {
        DebugLogger.logStep("IGFWeb.page", "igfWillLoad") { "url:$url" }
        currentUrl = url
        val cacheUrl = appendDefaultQuery(url)
        sendSampleEvent("pageWillLoad", cacheUrl)
        LoadWatchDog.loadActive(loadWatchDog, cacheUrl, 1000L) { result, _, _, _ ->
            when (result) {
                Alarm.TimeOut -> {
                    loadResult.invoke(false)
                }

                else -> {
                    loadResult.invoke(true)
                }
            }
        }
    }

    // 发送心跳请求，超时时间内未收到回应则按超时回调
    fun heartbeat(tag: String = System.currentTimeMillis().toString(), respond: (json: Any?) -> Unit) {
        // The request carries its tag as JSON, for example {"tag":"1700"}, and the page is
        // expected to answer by causing completeHeartbeat to be called with the same tag.
        sendSampleEvent("HeartbeatReq", JSON.toJSONString(mapOf<String, Any>("tag" to tag)))
        lifecycleScope.launch {
            // respond receives a Boolean, true only when the alarm is InTime, although its
            // parameter is typed Any?.
            heartbeatWatchDog.heartbeatReq(10000L, tag, "") { alarm, _, _, _ ->
                respond(alarm == Alarm.InTime)
            }
        }
    }

    /**
     * Removes the watch for the tag under the watchers lock, so a tag completes at most once and
     * an unknown or repeated tag does nothing. The alarm is TimeOut when the current uptime is
     * past the task's timestamp. The shared callback and then each waiter are notified.
     */
    fun completeHeartbeat(tag: String) {
        val watchDog = heartbeatWatchDog
        val task = synchronized(watchDog.watchers) {
            watchDog.watchers.remove(watchDog.buildKey(tag, ""))
        }
        if (task != null) {
            val alarm = if (SystemClock.uptimeMillis() > task.timestamp) Alarm.TimeOut else Alarm.InTime
            watchDog.callback?.invoke(alarm, task.tag, task.suffix, null)
            task.waiters.forEach { listener ->
                listener(alarm, task.tag, task.suffix, null)
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // Message 402 is logged and consumed here, and is never passed to the superclass.
        if (msg.what == 402) {
            DebugLogger.log("IGFWeb.handleMessage", false) {
                "message ${msg.what}"
            }
            return true
        }
        return super.handleMessage(msg)
    }

    override fun setWebViewClient(client: WebViewClient) {
        // Exact class equality: only a plain WVUCWebViewClient is accepted, and any subclass or
        // other client throws.
        if (client::class.java == android.taobao.windvane.extra.uc.WVUCWebViewClient::class.java)
            super.setWebViewClient(client)
        else throw Exception("forbidden, use overrideWebViewClient instead")
    }

    override fun setWebChromeClient(client: WebChromeClient) {
        if (client::class.java == android.taobao.windvane.extra.uc.WVUCWebChromeClient::class.java)
            super.setWebChromeClient(client)
        else throw Exception("forbidden, use overrideWebChromeClient instead")
    }

    override fun loadUrl(url: String) {
        // The filter runs on the raw URL, before currentUrl changes. A blocked URL leaves the
        // view's state untouched.
        if (urlLoadFilter(url, null))
            return
        currentUrl = url
        DebugLogger.logStep("IGFWeb.page", "coreLoadUrl") { "url:$url" }
        // The cache query gets the raw URL here, while the load itself uses the appended one.
        currentUrl?.let {
            resourceLoader.applyCacheQuery(it)
        }
        super.loadUrl(appendDefaultQuery(url))
    }

    /**
     * Same as the single-argument overload, but the extra headers are passed to both the filter
     * and the superclass load.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>?) {
        if (urlLoadFilter(url, additionalHttpHeaders))
            return
        currentUrl = url
        if (null != url) {
            resourceLoader.applyCacheQuery(url)
        }
        super.loadUrl(appendDefaultQuery(url), additionalHttpHeaders)
    }

    /**
     * Uses the same remove-then-notify steps as completeHeartbeat, keyed by url with an empty
     * suffix. Only the caller that removes the task notifies, so a second call for the same url
     * does nothing.
     */
    fun completeLoadWatchDog(url: String) {
        val watchDog = loadWatchDog
        val task = synchronized(watchDog.watchers) {
            watchDog.watchers.remove(LoadWatchDog.buildKey(url, ""))
        }
        if (task != null) {
            val alarm = if (SystemClock.uptimeMillis() > task.timestamp) Alarm.TimeOut else Alarm.InTime
            watchDog.callback?.invoke(alarm, task.url, task.suffix, null)
            task.waiters.forEach { listener ->
                listener(alarm, task.url, task.suffix, null)
            }
        }
    }

    /**
     * The block receives the current handler as its receiver, so it can keep it and fall back to
     * it. For example, it can return a handler that serves one action itself and passes the rest
     * to this.
     */
    fun overrideApiInvokeHandler(block: ((String) -> suspend (PluginHost, JSONObject?) -> ResultCodes).() -> ((String) -> suspend (PluginHost, JSONObject?) -> ResultCodes)) {
        apiInvokeHandler = block(apiInvokeHandler)
    }

    fun overrideWebViewClient(block: IgfWebViewCallback.() -> IgfWebViewCallback) {
        igfWebViewClient = block(igfWebViewClient)
    }

    /**
     * Throws UnsupportedOperationException when no UC extension is available. Returns null when
     * getDomSnapshot refuses the request, and otherwise suspends until BitmapCallback completes
     * the deferred.
     */
    suspend fun captureSnapshot(selector: String): Bitmap? {
        val ucExtension = this.getUCExtension()
        if (null != ucExtension) {
            val deferred = CompletableDeferred<Bitmap>()
            return if (ucExtension.getDomSnapshot(selector, Bitmap.Config.RGB_565, BitmapCallback(deferred))) {
                deferred.await()
            } else {
                null
            }
        }
        throw UnsupportedOperationException()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The EasyDebug interface is added again on every attach.
        this@IGFCoreWebView.addJavascriptInterface(
            IGFJSDebuger(
                ctx,
            ), "EasyDebug"
        )
        DebugLogger.logStep("IGFWeb.render", "attachedToWindow")
        // Recomputes the state on attach, because onDetachedFromWindow lowers it to STARTED.
        if (!embedded) {
            if (resumed && onstage) {
                lifecycle.currentState = Lifecycle.State.RESUMED
            } else {
                lifecycle.currentState = Lifecycle.State.STARTED
            }
        }
    }

    override fun onDetachedFromWindow() {
        if (!embedded) {
            // The state is lowered before the superclass detaches, so observers see the pause
            // while the view is still attached.
            lifecycle.currentState = Lifecycle.State.STARTED
        }
        super.onDetachedFromWindow()
    }

    companion object {
        val initialized = AtomicReference(false)

        /**
         * Both paths run on the main thread, because drawing and the core snapshot call touch the
         * view. Either path can return null when both attempts time out or fail.
         */
        suspend fun drawToBitmap(webView: IGFCoreWebView, systemApiFirst: Boolean): Bitmap? =
            if (systemApiFirst) {
                withContext(Dispatchers.Main) {
                    val rlt = withTimeoutOrNull(3000L) { drawWithSystemApi(webView) }
                    // The system capture is kept when it is non-null and not blank. Otherwise the
                    // core snapshot is tried, but only if the config allows it. With the core api
                    // off, a blank or timed-out system capture is returned as is, possibly null.
                    if ((rlt != null && !rlt.isSingleColor()) || !useCoreApi(webView)) {
                        rlt
                    } else {
                        // Each attempt has its own 3000 ms limit. If the core callback arrives
                        // after the timeout, its resume on the cancelled continuation is ignored.
                        withTimeoutOrNull(3000L) { drawWithCoreApi(webView) }
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    // When the core api is off, rlt is null here, so the system api always runs as
                    // the fallback.
                    val rlt = if (!useCoreApi(webView)) {
                        null
                    } else {
                        withTimeoutOrNull(3000L) { drawWithCoreApi(webView) }
                    }
                    if (rlt != null && !rlt.isSingleColor()) {
                        rlt
                    } else {
                        withTimeoutOrNull(3000L) { drawWithSystemApi(webView) }
                    }
                }
            }

        /**
         * A missing config value falls back to "true", so the core api is used unless the config
         * sets some other value.
         */
        private fun useCoreApi(webView: IGFCoreWebView): Boolean =
            moduleCenter(webView.ctx).config().getOptimizedSync("common", "webSnapshotUseCoreApi", "true") == "true"

        private fun drawWithSystemApi(webView: IGFCoreWebView): Bitmap {
            DebugLogger.debug("IGFWeb.log", false) { "[${webView.hashCode()}] drawToBitmap use system api" }
            // The size comes from the current width and height. Bitmap.createBitmap throws when
            // either is 0, for example before layout.
            val bitmap = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The draw runs on a software layer, and restore puts back the previous layer type
            // right after it.
            val restore = prepareToDraw(webView)
            webView.draw(canvas)
            restore()
            return bitmap
        }

        private suspend fun drawWithCoreApi(webView: IGFCoreWebView): Bitmap? =
            suspendCancellableCoroutine { cont ->
                webView.ucExtension.getCurrentPageFullSnapshot(
                    Bitmap.Config.ARGB_8888, webView.width, webView.height
                ) { bitmap ->
                    DebugLogger.debug("IGFWeb.log", false) { "[${webView.hashCode()}] drawToBitmap use core api" }
                    // The bitmap is passed on exactly as the core delivers it, so a null from the
                    // core becomes the result.
                    cont.resume(bitmap)
                }
            }

        /**
         * Switches the view to a software layer for drawing and returns the action that restores it.
         */
        fun prepareToDraw(webView: IGFCoreWebView): () -> Unit {
            // The original layer type is captured for restore. If the view is already on a
            // software layer, the returned action does nothing, so the caller's setting is left as
            // it was.
            val layerType = webView.layerType
            if (layerType != View.LAYER_TYPE_SOFTWARE) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                return { webView.setLayerType(layerType, null) }
            }
            return {}
        }
    }

}
