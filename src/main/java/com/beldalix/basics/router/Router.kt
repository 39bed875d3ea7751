/*
 * Routes scheme strings and URLs to registered handlers through an ordered chain of middlewares,
 * and carries page results back to the callers waiting for them. On each call, open builds the
 * chain. When middleWaresNeedSort is set, it re-sorts the registered middlewares by dependency
 * under the middleWares lock, puts the internal NotFoundMiddleWare first, and wraps the final
 * handler lookup so the last sorted entry runs first. openUrl checks the URL with the security
 * guard, which may show a bottom risk panel, merges options from the URL and the caller, and sends
 * http(s) links to the web scheme. Results flow through pageResultDeferredMap, whose deferreds
 * setResult removes and then completes. init must run before open or resolveUrlSecurity, because
 * both read lateinit state that init sets.
 */
package com.beldalix.basics.router

import com.beldalix.basics.R

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import app.context.AppHelper
import app.ext.activities
import app.ext.asAnyToString
import app.ext.routeIdSet
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.Feature
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.Availability
import com.beldalix.core.ibasics.AvailabilityProvider
import com.beldalix.core.ibasics.FailureResult
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.ibasics.ISecurityGuard
import com.beldalix.core.ibasics.ResultCode
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.SdkInitializer
import com.beldalix.core.ibasics.SecurityType
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.resetFastjsonKotlinError
import com.beldalix.boost.base.BaseActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import modules.ModuleDependencies
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.reflect.KClass

/**
 * Declares ISecurityGuard as a required module, which resolveUrlSecurity fetches with
 * requireModule.
 */
@ModuleDependencies(iModules = [ISecurityGuard::class])
internal class Router(moduleCtx: ModuleContext) : ModuleBase(moduleCtx), IRouter {

    companion object {
        const val LOG_TAG = "IGFRouter"
        /**
         * Intent extra keys: schemeOf, parseQuery/queryOf and parseOpt read the scheme, the JSON
         * query and the JSON options stored under these.
         */
        const val KEY_ROUTE_SCHEME = "_Key_Route_Scheme_"
        const val KEY_ROUTE_QUERY = "_Key_Route_Query_"
        const val KEY_ROUTE_OPT = "_Key_Route_Opt_"

        /**
         * Key in an Availability model's tags where registerResult stores a result.
         */
        const val KEY_REGISTERED_RESULT = "_Key_Registered_Result_"
        const val KEY_UNREGISTERS = "_Key_Unregisters_"
        /**
         * Key in an Availability model's tags that holds the page id setResult(model) passes into
         * PageResult.
         */
        const val KEY_ROUTE_PAGE_ID = "_Key_Route_Page_ID_"

        /**
         * Maps a route id to the deferred a caller awaits; both setResult overloads remove the
         * entry before completing it, so through these paths each deferred is completed at most
         * once.
         */
        @JvmField
        internal val pageResultDeferredMap = ConcurrentHashMap<String, CompletableDeferred<PageResult>>()
        /**
         * Read by intentFor and by the final dispatcher in open; a scheme with no entry gives null
         * or NotFound.
         */
        internal val handlers = ConcurrentHashMap<String, IntentProvider>()//scheme to IntentProvider

        /**
         * Registered middlewares by name; writers lock on this map and set middleWaresNeedSort so
         * that open rebuilds sortedMiddleWares.
         */
        internal val middleWares = ConcurrentHashMap<String, MiddleWareEntry>()
        /**
         * Starts true so the first open sorts; open clears it with compareAndSet and sets it back
         * if sorting throws.
         */
        internal val middleWaresNeedSort = AtomicBoolean(true)

        /**
         * The risk panel on screen: its url and how to close it.
         */
        internal var riskDialog: Pair<String, () -> Unit>? = null
    }

    /**
     * Set by init to the NotFoundMiddleWare entry; open always puts it at the head of the sorted
     * list, which makes it the innermost wrapper next to the dispatcher.
     */
    private lateinit var internalMiddleWares: List<MiddleWareEntry>
    /**
     * Built in open when the sort flag is set, and reused until the flag is set again.
     */
    private lateinit var sortedMiddleWares: List<MiddleWareEntry>

    // 深度优先查找依赖环，发现环时抛出异常
    private fun checkForCircularDependencies(checkNeed: Map<String, MiddleWareEntry>): Boolean {
        // visited stops nodes reached from earlier roots being walked again; path holds the names
        // on the current descent, so meeting one of them again means a cycle.
        val visited = HashMap<String, Boolean>()
        val path = HashSet<String>()

        // Either returns false or throws, so a cycle shows up only as the exception; for example,
        // A depending on B and B on A runs dfs(A), then dfs(B), then finds A already in path.
        fun dfs(name: String): Boolean {
            if (path.contains(name)) {
                throw Exception("RouteMiddleWare中发现循环依赖：${path.joinToString("->")}->${name}")
            }
            if (visited[name] == true) {
                return false
            }
            visited[name] = true
            path.add(name)
            // Names with no entry in checkNeed are treated as leaves.
            val dependencies = checkNeed[name]?.dependencies
            if (dependencies != null) {
                for (dependency in dependencies) {
                    if (dfs(dependency)) {
                        return true
                    }
                }
            }
            path.remove(name)
            return false
        }

        for (entry in checkNeed.values) {
            if (dfs(entry.name)) {
                return true
            }
        }
        return false
    }

    // 按依赖关系对中间件做拓扑排序
    private fun sortMiddleWares(sortNeed: Map<String, MiddleWareEntry>): List<MiddleWareEntry> {
        // 所有依赖都必须已注册
        sortNeed.values.forEach { entry ->
            val dependencies = entry.dependencies
            // Validation runs first, so an unknown dependency name fails with this message before
            // any ordering starts.
            if (dependencies != null && dependencies.isNotEmpty()) {
                dependencies.forEach { dependency ->
                    if (!sortNeed.containsKey(dependency)) {
                        throw Exception("MiddleWare:${entry.name} depend on:${dependency} not exist")
                    }
                }
            }
        }

        // 统计每个中间件被依赖的次数
        val inDegree = LinkedHashMap<String, Int>().withDefault { 0 }
        // inDegree counts dependents per name, not dependencies: with A depending on C and B
        // standalone it holds C=1, and A and B are absent.
        val sorted = ArrayList<MiddleWareEntry>()
        sortNeed.values.forEach { entry ->
            entry.dependencies?.forEach { dependency ->
                inDegree[dependency] = (inDegree[dependency] ?: 0) + 1
            }
        }

        // Seeds the queue with the entries that no other middleware depends on.
        val queue = ArrayDeque<MiddleWareEntry>()
        sortNeed.values.forEach { entry ->
            if (inDegree[entry.name] == null || inDegree[entry.name] == 0) {
                queue.add(entry)
            }
        }

        // Standalone entries, with no dependencies and no dependents, go first in name order.
        var independent = queue.filter { it.dependencies.isNullOrEmpty() }.toList()
        independent = independent.sortedWith(compareBy { it.name })
        sorted.addAll(independent)

        // The remaining seeds drain in name order; taking an entry lowers each of its
        // dependencies' counts, and a dependency joins pending once the count reaches zero. With
        // A→C and standalone B this gives independent [B], then A, then C, so [B, A, C]; in an
        // acyclic set a dependency lands after every entry that depends on it.
        val pending = queue.filter { !it.dependencies.isNullOrEmpty() }.toMutableList()
        while (pending.isNotEmpty()) {
            pending.sortWith(compareBy { it.name })
            val entry = pending.removeAt(0)
            sorted.add(entry)
            entry.dependencies?.forEach { dependency ->
                val degree = (inDegree[dependency] ?: 0) - 1
                inDegree[dependency] = degree
                if (degree <= 0) {
                    pending.add(sortNeed[dependency]!!)
                }
            }
        }

        // Fewer entries than the input means some counts never reached zero, so the input goes to
        // the cycle check, which throws with the path when it finds a cycle.
        if (sorted.size != sortNeed.size) {
            checkForCircularDependencies(sortNeed)
        }
        return sorted
    }

    override fun addMiddleWare(
        middleWare: SdkInitializer,
        dependsOn: Array<String>?,
        asName: String?
    ) = addMiddleWareInternal(middleWare, dependsOn, asName)

    /**
     * Only user-registered names count here; the internal NotFoundMiddleWare entry is not in this
     * map.
     */
    override fun hasMiddleWare(name: String) = middleWares.containsKey(name)

    private lateinit var env: AppEnvironment

    /**
     * Must run before open and resolveUrlSecurity; it also registers a RouterActivityCallbacks
     * bound to this router on the application through AppHelper.
     */
    fun init(ctx: Context, env: AppEnvironment) {
        this.env = env
        AppHelper.registerLifecycleCallbacks(ctx.applicationContext as Application, RouterActivityCallbacks(this))

        val internalMiddleWare = NotFoundMiddleWare()
        internalMiddleWares = listOf(
            MiddleWareEntry(
                middleWare = internalMiddleWare,
                dependencies = null,
                name = internalMiddleWare::class.qualifiedName!!
            )
        )
        LoadRouteCollectors(ctx, env)
    }

    /**
     * Synchronous lookup that gives null when no handler is registered for the scheme.
     */
    override fun intentFor(ctx: Context, scheme: String, query: Map<String, Any?>?, opt: Map<String, Any?>?): Intent? {
        return handlers[scheme]?.createIntent(ctx, query, opt)
    }

    override suspend fun open(ctx: Context, scheme: String, query: Map<String, Any?>?, opt: Map<String, Any?>?): Result2 {
        DebugLogger.log(LOG_TAG, false) { "open scheme:${scheme} query:${JSON.toJSONString(query)} opt:${JSON.toJSONString(opt)} by:\n${Throwable().stackTraceToString()}" }
        // Innermost step: returns a NotFound result when no handler is registered or when the
        // handler's createIntentSuspend gives null.
        val finalDispatcher: suspend (Context, String, Map<String, Any>?, Map<String, Any>?) -> Result2? = { ctx, scheme, query, opt ->
            DebugLogger.log(LOG_TAG, false) { "route scheme:${scheme} query:${JSON.toJSONString(query)} opt:${JSON.toJSONString(opt)}" }
            val result = handlers[scheme]?.createIntentSuspend(ctx, query, opt) ?: RouteResultImpl(ResultCode.NotFound, null)
            DebugLogger.log(LOG_TAG, false) { "route result:${JSON.toJSONString(result)}" }
            result
        }

        // 按排序后的中间件逐层包装最终的 handler
        var finalHandler = finalDispatcher
        // Only the caller that flips the flag from true to false sorts; the others reuse the
        // existing list. If sorting fails, the flag is restored and the error rethrown, so the
        // next open tries again.
        synchronized(middleWares) {
            if (middleWaresNeedSort.compareAndSet(true, false)) {
                try {
                    // 排序middleWares
                    val all = ArrayList<MiddleWareEntry>()
                    all.addAll(internalMiddleWares)
                    all.addAll(sortMiddleWares(middleWares))
                    sortedMiddleWares = all
                } catch (e: Throwable) {
                    middleWaresNeedSort.set(true)
                    throw e
                }
            }

        }

        // Each pass wraps the previous handler, so the last entry becomes the outermost; with
        // [NotFound, B, A, C], a call runs C, A, B, NotFound, then the dispatcher, each step
        // reaching the next only by calling the handler it was given.
        sortedMiddleWares.forEach { entry ->
            val currentFinalHandler = finalHandler
            finalHandler = { c, s, q, o ->
                DebugLogger.log(LOG_TAG, false) { "Middleware:${entry.name} handle scheme:${s} query:${JSON.toJSONString(q)} opt:${JSON.toJSONString(o)}" }
                val result = entry.middleWare.initialize(c, s, q, o, currentFinalHandler)
                DebugLogger.log(LOG_TAG, false) { "Middleware:${entry.name} result:${JSON.toJSONString(result)}" }
                result
            }
        }
        // 执行最终的 handler
        return finalHandler(ctx, scheme, query as Map<String, Any>?, opt as Map<String, Any>?) ?: RouteResultImpl(ResultCode.NotFound, null)
    }

    override fun openAppLink(ctx: Context, appLink: String, packageName: String?): Boolean {
        return try {
            val resolvedIntent = resolveAppLink(ctx, appLink, packageName)

            // 尝试启动 Intent
            resolvedIntent?.run {
                ctx.startActivity(this)
                return true
            }
            false
        } catch (e: Throwable) {
            DebugLogger.log(LOG_TAG, false) { "Failed to open appLink: $appLink, exception: ${e.stackTraceToString()}" }
            false
        }
    }

    override suspend fun openUrl(ctx: Context, url: String, query: Map<String, Any?>?, opt: Map<String, Any?>?): Result2 {
        // Uri.parse is wrapped so that a thrown error becomes a FailureResult returned below
        // instead of propagating.
        val parsed: Any? = runCatching { Uri.parse(url) }.getOrElse { FailureResult(it) }
        val uri = parsed as? Uri
            ?: return parsed as? Result2 ?: FailureResult(Exception("route url:[${url}] is not valid"))

        // Only Safe goes on; Unsafe fails here, and so does the Unknown that resolveUrlSecurity
        // returns after its risk panel.
        val type = resolveUrlSecurity(ctx, url)
        if (type != SecurityType.Safe) {
            return FailureResult(Exception("url is not safety"))
        }

        // _igfRouteOptions_ takes precedence over options when both are present.
        val optionsJson = uri.getQueryParameter("_igfRouteOptions_")
            ?: uri.getQueryParameter("options")

        // Malformed option JSON ends the call with a FailureResult.
        val optMap: Map<String, Any?>? = try {
            optionsJson?.let { JSON.parseObject(it) }
        } catch (e: Throwable) {
            return FailureResult(e)
        }
        // URL options are put last, so they win on equal keys: opt {a:1,b:2} with URL options
        // {b:3} gives {a:1,b:3}.
        val mergedOpt: Map<String, Any?>? = when {
            opt.isNullOrEmpty() -> optMap
            optMap.isNullOrEmpty() -> opt
            else -> LinkedHashMap<String, Any?>().apply {
                putAll(opt)
                putAll(optMap)
            }
        }

        // Starts from the URL's non-null query values, dropping _igfRouteOptions_ but keeping
        // options. Caller query entries then overwrite them, converted by asAnyToString; a null
        // caller value is stored as null.
        val params =
            uri.queryParameterNames.filter { it != "_igfRouteOptions_" }.associateWith { uri.getQueryParameter(it) }
                .filter { it.value != null }.toMutableMap<String, Any?>().apply {
                    query?.forEach {
                        this[it.key] = it.value?.asAnyToString()
                    }
                }

        val url = url.split("?")[0]
        return if (url.startsWith("http://") || url.startsWith("https://")) {
            params["_igfRouteUrl_"] = buildUri(url, params, mergedOpt)
            open(ctx, "beldalix://web", params, mergedOpt)
        } else {
            open(ctx, url, params, mergedOpt)
        }
    }

    override fun <T : Any> parseOpt(intent: Intent, target: KClass<T>): T? {
        val options = intent.getStringExtra(KEY_ROUTE_OPT)
        // Null when the intent has no options extra; malformed JSON throws from the parser instead
        // of giving null.
        return options?.let {
            resetFastjsonKotlinError()
            JSON.parseObject(it, target.java, *arrayOf<Feature>())
        }
    }

    override fun <T : Any> parseQuery(intent: Intent, target: KClass<T>): T? {
        val params = intent.getStringExtra(KEY_ROUTE_QUERY)
        // Same contract as parseOpt, applied to the query extra.
        return params?.let {
            resetFastjsonKotlinError()
            JSON.parseObject(it, target.java, *arrayOf<Feature>())
        }
    }

    override fun queryOf(intent: Intent): JSONObject? {
        val paramsStr = intent.getStringExtra(KEY_ROUTE_QUERY)
        // Untyped form of parseQuery, without the resetFastjsonKotlinError call.
        return paramsStr?.let { JSON.parseObject(it) }
    }

    override fun registerActivity(scheme: String, actClass: Class<out Activity>) =
        com.beldalix.basics.router.registerActivity(actClass, scheme)

    override fun registerFun(
        scheme: String, route: suspend (Context, String, Map<String, Any?>?, Map<String, Any?>?) -> Any?
    ) = com.beldalix.basics.router.registerRoute(scheme, route)

    override fun registerResult(act: Activity, result: Any) {
        // Keeps the result on the window's decor view under R.id.router_tag_result, replacing any
        // earlier one.
        act.window.decorView.setTag(R.id.router_tag_result, result)
    }

    override fun registerWeb(scheme: String, webScheme: String) = com.beldalix.basics.router.registerWeb(scheme, webScheme)

    override fun resolveAppLink(ctx: Context, appLink: String, packageName: String?): Intent? {
        return try {
            // An empty link resolves to null.
            if (appLink.isNotEmpty()) {
                val packageManager = ctx.packageManager

                // A non-empty package is tried first as an explicit target; if no activity in it
                // matches, resolution falls through to an implicit intent that any app may handle.
                packageName?.takeIf { it.isNotEmpty() }?.run {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appLink))
                    intent.setPackage(packageName)
                    val activity = intent.resolveActivity(packageManager)
                    DebugLogger.log(LOG_TAG, false) { "Intent: $intent, Resolved component: $activity" }
                    activity?.let { return intent }
                }

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appLink))
                val activity = intent.resolveActivity(packageManager)
                DebugLogger.log(LOG_TAG, false) { "Intent: $intent, Resolved component: $activity" }
                activity ?: DebugLogger.log(LOG_TAG, false) { "No matched activity for appLink: $appLink , $packageName" }
                // Returns the implicit intent only when some activity resolves it.
                return activity?.let { intent }
            }
            null
        } catch (e: Throwable) {
            DebugLogger.log(LOG_TAG, false) { "Failed to open appLink: $appLink, exception: ${e.stackTraceToString()}" }
            null
        }
    }

    override suspend fun resolveUrlSecurity(ctx: Context, url: String): SecurityType {
        // Asks the ISecurityGuard module for a verdict on the URL.
        val type = env.let { requireModule(ISecurityGuard::class) }.safeUrl(ctx, url)
        return when (type) {
            SecurityType.Safe -> type
            SecurityType.Unsafe -> {
                // The toast needs the main thread; the verdict stays Unsafe.
                withContext(Dispatchers.Main) {
                    Toast.makeText(ctx, R.string.url_is_unsafe, Toast.LENGTH_SHORT).show()
                }
                SecurityType.Unsafe
            }

            else -> {
                // 在页面底部弹出风险提示，同一链接已在提示中时直接放行
                withContext(Dispatchers.Main) {
                    // Suspends on the main thread until the panel's continuation is resumed; the
                    // Boolean is thrown away and Unknown is returned whatever the outcome.
                    suspendCancellableCoroutine<Boolean> { continuation ->
                        val holder = riskDialog
                        if (holder?.first == url) {
                            continuation.resume(true)
                        } else {
                            // Prefers the environment's current activity and falls back to ctx if
                            // it is an Activity; with neither, or with a decor view that is not a
                            // FrameLayout, it resumes false without showing anything.
                            var act = env.currentActivity
                            if (act == null) {
                                act = ctx as? Activity
                            }
                            if (act == null) {
                                continuation.resume(false)
                            } else {
                                val decor = act.window.decorView as? FrameLayout
                                if (decor == null) {
                                    continuation.resume(false)
                                } else {
                                    // Closes the panel for a different URL before showing this
                                    // one, so riskDialog tracks only the newest panel.
                                    holder?.second?.invoke()
                                    val view = RiskDialogView(ctx)
                                    decor.addView(
                                        view,
                                        FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            Gravity.BOTTOM
                                        )
                                    )
                                    view.addOnAttachStateChangeListener(UrlAttachListener(url))
                                    view.content.text = url

                                    // One dismiss action is shared by the cancel button, the copy
                                    // button, the user-dismiss hook and coroutine cancellation.
                                    val dismiss = DismissRiskDialogAction(decor, view, url, continuation)
                                    view.onUserDismiss = DismissForwarder(dismiss)

                                    view.cancel.setOnClickListener { dismiss.invoke() }
                                    view.copy.setOnClickListener(CopyClickListener(ctx, url, dismiss))
                                    // Recorded so that a repeat request for the same URL passes
                                    // straight through and a request for a new URL can close this
                                    // panel.
                                    riskDialog = Pair(url, dismiss)
                                    // If the caller is cancelled while the panel is up, the panel
                                    // is dismissed through DismissOnError.
                                    continuation.invokeOnCancellation(DismissOnError(dismiss))
                                }
                            }
                        }
                    }
                }
                SecurityType.Unknown
            }
        }
    }

    /**
     * Null for intents that carry no KEY_ROUTE_SCHEME extra.
     */
    override fun schemeOf(intent: Intent) = intent.getStringExtra(KEY_ROUTE_SCHEME)

    override fun setResult(act: Activity, result: Any?) {
        // For each route id from act.activities, a pending deferred is removed and then completed;
        // the page id is null unless act is a BaseActivity, and a second call finds nothing left
        // to complete.
        act.activities.forEach { id ->
            pageResultDeferredMap.remove(id as String)?.run {
                complete(PageResult((act as? BaseActivity)?.routePageId, result))
            }
        }
    }

    override fun registerResult(model: Availability, result: Any): Boolean {
        if (result != null) {
            // Stored in the model's tags under KEY_REGISTERED_RESULT, replacing any earlier value;
            // the return value tells whether the model carries any route ids.
            model.tags[KEY_REGISTERED_RESULT] = result
        } else {
            model.tags.remove(KEY_REGISTERED_RESULT)
        }
        return model.routeIdSet.isNotEmpty()
    }

    override fun setResult(model: Availability, result: Any?): Boolean {
        // Completes deferreds the same way as the activity overload, with the page id read from
        // the model's tags.
        model.routeIdSet.forEach { id ->
            pageResultDeferredMap.remove(id as String)?.run {
                complete(PageResult(model.tags[KEY_ROUTE_PAGE_ID] as? String, result))
            }
        }
        // True whenever the model has route ids, even if their deferreds were already completed
        // and removed.
        return model.routeIdSet.isNotEmpty()
    }
}
