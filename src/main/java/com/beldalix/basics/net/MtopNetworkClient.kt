/*
 * Sends API calls through a single configured Mtop instance and adds a small response cache and
 * request de-duplication on top. Construction sets up the instance, default headers and SDK
 * logging, then starts background work that refreshes headers, loads the tracking regex from
 * remote config, installs a session filter and watches login. `request` is the entry point: it
 * serves cached or in-flight results by cache key, and otherwise calls `startRequest`, which
 * builds the SDK call and suspends until the listener resumes it. `responseCache` and
 * `pendingRequests` are shared between callers and guarded by `cacheLock` for each
 * check-then-update step.
 */
package com.beldalix.basics.net

import android.content.Context
import app.util.AppInstallChecker
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleVisitor
import com.beldalix.core.ibasics.EventHandler
import com.beldalix.core.ibasics.IRemoteConfig
import com.beldalix.core.ibasics.ISecurityGuard
import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.IUserTrack
import com.beldalix.core.ibasics.MtopRequestMethod
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.ibasics.Sink
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import mtop.login.LoginRegistry
import mtopsdk.common.util.TBSdkLog
import mtopsdk.mtop.domain.EnvModeEnum
import mtopsdk.mtop.domain.JsonTypeEnum
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.global.MtopConfig
import mtopsdk.mtop.intf.Mtop
import mtopsdk.mtop.intf.MtopAccountSiteUtils
import mtopsdk.mtop.intf.MtopBuilder
import mtopsdk.mtop.intf.MtopSetting
import mtopsdk.xstate.XState
import java.time.ZoneId
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.text.Regex
import kotlin.text.RegexOption

class MtopNetworkClient(
    val context: Context,
    val env: AppEnvironment,
    val scope: CoroutineScope,
    val serviceLocator: ModuleVisitor,
) {
    /**
     * Concurrent map because coroutines write it while request building copies it; entries are
     * overwritten but never removed, so a header keeps its last value when its source later yields
     * null.
     */
    internal val defaultHeaders = ConcurrentHashMap<String, String>()
    /**
     * Keyed by request cache key; an entry counts as a hit while its timestamp is in the future
     * or, for one-shot entries, until it is first served.
     */
    private val responseCache = ConcurrentHashMap<String, CachedResponse>()
    /**
     * Holds at most one in-flight call per cache key, so later identical requests can wait on it
     * instead of sending again.
     */
    private val pendingRequests = ConcurrentHashMap<String, PendingCall>()
    private val cacheLock = ReentrantLock()

    // APIs matching this regex (COMMENTS mode) are reported to user tracking
    private var bypassApiRegex =
        "^(\n mtop\\.idle\\.global\\.session\\.wireless\\.session\\.refresh|\n mtop\\.idle\\.global\\.uic\\.wireless\\.login\n)\$"

    /**
     * Settings for the "INNER" instance id are applied before `Mtop.instance` creates it. The log
     * adapter wraps any adapter already installed, falling back to a new `MtopLogAdapter`. Daily
     * maps to TEST, PreRelease to PREPARE, and any other environment to ONLINE.
     */
    val mtop: Mtop =
        run {
            MtopSetting.setAppKeyIndex("INNER", 0, 1)
            MtopSetting.setAppVersion("INNER", env.appVersionName)
            MtopSetting.setMtopDomain(
                "INNER",
                env.mtopDomain[NetEnv.Release],
                env.mtopDomain[NetEnv.PreRelease],
                env.mtopDomain[NetEnv.Daily],
            )
            MtopAccountSiteUtils.bindInstanceId("INNER", "beldalix")
            XState.init(context.applicationContext)
            MtopConfig.logAdapterImpl = MtopLogAdapter2(MtopConfig.logAdapterImpl ?: MtopLogAdapter(this))
            Mtop.instance("INNER", context.applicationContext, env.baseUrl).also { instance ->
                instance.registerTtid(env.baseUrl)
                LoginRegistry.register(instance, MtopLoginProvider(this))
                when (env.netEnv) {
                    NetEnv.Daily -> instance.switchEnvMode(EnvModeEnum.TEST)
                    NetEnv.PreRelease -> instance.switchEnvMode(EnvModeEnum.PREPARE)
                    else -> instance.switchEnvMode(EnvModeEnum.ONLINE)
                }
            }
        }

    // lazy instance
    internal val handleCroPunishedErrorApiList by lazy(PunishedErrorApiListInit(this))

    /**
     * Headers are filled synchronously here so requests sent before the launched refresh finishes
     * still carry them; this step reads the UMID token without waiting, while the refresh later
     * waits for it.
     */
    init {
        defaultHeaders["x-language"] = env.language
        defaultHeaders["x-country"] = env.countryCode
        defaultHeaders["x-currency"] = env.currencyCode.orEmpty()
        defaultHeaders["glk"] = env.deviceId
        (serviceLocator.findModule(ISecurityGuard::class))?.getUmidToken()
            ?.let { defaultHeaders["x-umid"] = it }
        if (AppInstallChecker.isAutomator()) {
            defaultHeaders["x-automator"] = true.toString()
        }
        if (env.isDebuggable) {
            TBSdkLog.setTLogEnabled(false)
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable)
        } else {
            TBSdkLog.setTLogEnabled(true)
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.ErrorEnable)
        }
        // Runs after the debuggable branch, so internal builds always end up with debug logging
        // and TLog off, whatever the debuggable flag says.
        if (AppInstallChecker.isInternalBuild(context)) {
            TBSdkLog.setTLogEnabled(false)
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable)
        }
        scope.launch {
            refreshDefaultHeaders()
            fetchRemoteConfigs()
        }
        MtopSetting.setEnableProperty(mtop.getInstanceId(), "ENABLE_NOTIFY_SESSION_RET", true)
        // Filter installation gets up to four attempts in total (3, 2, 1, 0), 250 ms apart.
        env.coroutineScope.launch {
            tryAddFilter(3)
        }
        scope.launch { watchLoginStatus() }
    }

    /**
     * A re-login is launched only when `markSessionExpired` returns true; when the user module is
     * missing, nothing happens.
     */
    fun handleSessionExpired(sid: String) {
        val user = serviceLocator.findModule(IUser::class)
        if (user != null && user.markSessionExpired(context, sid)) {
            DebugLogger.log("IGF-MTOP", false) { "session expired: $sid" }
            env.coroutineScope.launch {
                reLoginUser(user)
            }
        }
    }

    /**
     * Called again before every request, so language, country, currency, location, timezone and
     * session id reflect the current environment at send time. Waiting up to 3 s for the UMID
     * token can suspend the caller.
     */
    private suspend fun refreshDefaultHeaders() {
        defaultHeaders["x-language"] = env.language
        defaultHeaders["x-country"] = env.countryCode
        defaultHeaders["x-currency"] = env.currencyCode.orEmpty()
        defaultHeaders["glk"] = env.deviceId
        (serviceLocator.findModule(ISecurityGuard::class))?.ensureUmidToken(3_000L)
            ?.let { defaultHeaders["x-umid"] = it }
        (EasyLocation.getCachedLocation(context))?.let { coordinate ->
            val lat = coordinate.latitude ?: return@let
            val lon = coordinate.longitude ?: return@let
            // Locale.US keeps the decimal separator a dot whatever the device locale; latitude
            // 31.2304 becomes "31.230400". Longitude is passed first.
            val latString = String.format(Locale.US, "%.6f", lat)
            val lonString = String.format(Locale.US, "%.6f", lon)
            val coordinates = "$lonString,$latString"
            DebugLogger.log("MTOP", false) { "coordinates: $coordinates" }
            mtop.setCoordinates(lonString, latString)
        }
        (serviceLocator.findModule(IUser::class))?.apply {
            (loginInfo?.sessionId ?: onceLoggedInInfo?.sessionId)?.let { sessionId ->
                defaultHeaders["igf-sid"] = sessionId
            }
        }
        defaultHeaders["x-timezone"] = ZoneId.systemDefault().id
    }

    /**
     * Retries once per second while the remote config module is missing, giving at most 11
     * attempts (tryTimes 0 through 10) before giving up.
     */
    internal suspend fun fetchRemoteConfigs(tryTimes: Int = 0) {
        if (tryTimes > 10) return
        (serviceLocator.findModule(IRemoteConfig::class))?.apply {
            (getOptimizedSync(IRemoteConfig.GROUP_COMMON, "mtopUtApisRegex", "impossible@~!#\$%^&*()_+|{}:'.aj_    08"))?.let {
                // The fallback default is a sentinel: getting it back, or an empty value, means
                // the key is unset, and the built-in regex stays in use.
                if (it.isNotEmpty() && it != "impossible@~!#\$%^&*()_+|{}:'.aj_    08") {
                    DebugLogger.log("IGF-MTOP", false) { "mtopUtApisRegex: $it" }
                    bypassApiRegex = it
                }
            }
            // Returns from the whole function, so the retry branch below runs only when the module
            // lookup yielded null.
            return
        } ?: run {
            // remote config module not ready yet, retry later
            delay(1_000L)
            return fetchRemoteConfigs(tryTimes + 1)
        }
    }

    suspend fun request(
        request: MtopRequest2,
    ): MtopRsp {
        // The pattern is compiled on each call in COMMENTS mode, so the whitespace and newlines in
        // the default pattern are ignored and only the full API name can match.
        val allowHitApi =
            request.apiName?.let { Regex(bypassApiRegex, setOf(RegexOption.COMMENTS)).matches(it) } == true
        try {
            // Stays locked through the cache check, the expiry sweep and the pending lookup; the
            // early return on a cache hit leaves it held, and the finally block releases it.
            cacheLock.lock()
            val now = System.currentTimeMillis()
            request.cacheKey?.let { responseCache[it] }?.let { cr ->
                val hitResponse = cr.rsp
                if (hitResponse != null && (cr.timestamp > now || cr.valid)) {
                    DebugLogger.log("IGF-MTOP", false) {
                        "hit cache: ${request.cacheKey}, api: ${request.apiName}"
                    }
                    if (allowHitApi) {
                        trackEvent("hitMtopCache") {
                            this["apiName"] = request.apiName.orEmpty()
                            this["cacheKey"] = request.cacheKey.orEmpty()
                            this["result"] = hitResponse.result.toString()
                        }
                    }
                    // one-shot entries are served only once
                    if (cr.valid) {
                        // One-shot entries are created for non-positive expiry; removing them here
                        // means the next identical request goes to the network.
                        cr.valid = false
                        responseCache.remove(cr.key)
                    }
                    return hitResponse
                }
            }

            // Drops every entry whose timestamp has passed. One-shot entries carry their creation
            // time as timestamp, so they also go at the first request that reaches this sweep.
            responseCache.forEach {
                if (it.value.timestamp <= now) {
                    responseCache.remove(it.key)
                }
            }
            val findPendingCall = request.cacheKey?.let { pendingRequests[it] }
            if (findPendingCall != null) {
                DebugLogger.log("IGF-MTOP", false) {
                    "find pending: ${request.cacheKey}, timestamp: $now"
                }
            }
            // Released before waiting so other callers can check the cache and register or finish
            // their own calls meanwhile.
            cacheLock.unlock()
            // an identical request is in flight: wait for its result
            if (findPendingCall != null) {
                // Reuses the other call's response only if it finished within 5 s, succeeded and
                // left a response. A timeout, failure or missing response falls through, and this
                // caller sends its own request.
                if (withTimeoutOrNull(5_000L) { findPendingCall.result.await() } == true &&
                    findPendingCall.callback != null
                ) {
                    DebugLogger.log("IGF-MTOP", false) {
                        "hit pending: ${request.apiName}, timestamp: $now, pending: ${findPendingCall.key}"
                    }
                    if (allowHitApi) {
                        trackEvent("hitMtopPending") {
                            this["apiName"] = request.apiName.orEmpty()
                            this["cacheKey"] = findPendingCall.key
                        }
                    }
                    return findPendingCall.callback!!
                }
            }
            // Registering overwrites any pending call under the same key; requests without a cache
            // key are neither de-duplicated nor cached.
            val newPendingCall =
                request.cacheKey?.let { key ->
                    PendingCall(key).also { pendingCall ->
                        cacheLock.lock()
                        pendingRequests[key] = pendingCall
                        cacheLock.unlock()
                    }
                }
            val responseResult =
                try {
                    startRequest(request) as MtopRsp
                } catch (e: Throwable) {
                    if (newPendingCall != null) {
                        cacheLock.lock()
                        // Removes the entry only if it still maps to this call, so a newer call
                        // registered under the same key is kept. Waiters get false and send their
                        // own requests.
                        pendingRequests.remove(newPendingCall.key, newPendingCall)
                        cacheLock.unlock()
                        newPendingCall.result.complete(false)
                    }
                    throw e
                }
            if (newPendingCall != null) {
                cacheLock.lock()
                // Expiry of 60000 stores timestamp now+60000 as a timed entry; 0 or -5 store
                // timestamp now with valid set, a one-shot entry. With no expiry, nothing is
                // cached.
                request.cacheExpireMillis?.let { duration ->
                    val millis = duration.toLong()
                    responseCache[newPendingCall.key] =
                        CachedResponse(
                            key = newPendingCall.key,
                            rsp = responseResult,
                            timestamp = (if (millis < 0L) 0L else millis) + System.currentTimeMillis(),
                            valid = millis <= 0L,
                        )
                }
                pendingRequests.remove(newPendingCall.key)
                cacheLock.unlock()
                // The response is set before completing the result so waiters, which read
                // `callback` right after `await` returns true, find it filled.
                newPendingCall.callback = responseResult
                // Only Success or HitCache results let waiters reuse this response; other results
                // make them send their own.
                newPendingCall.result.complete(
                    responseResult.result == MtopResult.Success || responseResult.result == MtopResult.HitCache,
                )
            }
            return responseResult
        } finally {
            if (cacheLock.isHeldByCurrentThread) cacheLock.unlock()
        }
    }

    private suspend fun tryAddFilter(tryTimes: Int) {
        runCatching {
            mtop.mtopConfig.filterManager.addAfter(LoginSessionKeeperFilter())
        }.fold(
            onSuccess = {
            },
            onFailure = {
                if (tryTimes > 0) {
                    delay(250L)
                    tryAddFilter(tryTimes - 1)
                }
            },
        )
    }

    private fun generalErrorHandler(): (Context, MtopRsp) -> Boolean = GeneralErrorHandler(this)

    private suspend fun startRequest(
        request: EventHandler,
    ): Any? {
        request as MtopRequest2
        val allowHitApi =
            request.apiName?.let { Regex(bypassApiRegex, setOf(RegexOption.COMMENTS)).matches(it) } == true
        val startTime = System.currentTimeMillis()
        // A UMID token is awaited for up to 5 s for signed requests; on timeout the delay is
        // logged, and the request still proceeds.
        if (request.signRequired == true) {
            withTimeoutOrNull(5_000L) {
                serviceLocator.findModule(ISecurityGuard::class)?.ensureUmidToken(5_000L)
            }.also { result ->
                if (result == null) {
                    DebugLogger.log("IGF-MTOP", false) {
                        "${System.currentTimeMillis() - startTime} request timeout: ${request.apiName}"
                    }
                }
            }
        }
        refreshDefaultHeaders()

        // A request-specific handler can wrap the general handler; without one, the general
        // handler is used directly.
        val onRequestException = request.responseHandler?.invoke(generalErrorHandler()) ?: generalErrorHandler()
        // Suspends until the listener, which receives this continuation, resumes it; cancelling
        // the coroutine hands the builder to `BusinessCancelHandler`.
        return suspendCancellableCoroutine { continuation ->
            val mtopBuilder =
                run {
                    val requestInfo =
                        MtopRequest().apply {
                            apiName = request.apiName
                            version = request.apiVersion
                            setNeedEcode(request.needEcode == true)
                            // When a session id is present, it is sent as the request's data
                            // payload.
                            request.sessionId?.let { data = it }
                        }
                    MtopBuilder(mtop, requestInfo, null)
                }
            // The sandbox flag goes in first, so a default header with the same key would replace
            // it.
            val headers = LinkedHashMap<String, String>()
            headers.putAll(
                if (env.isDebuggable) mutableMapOf("x-sandbox" to false.toString()) else emptyMap(),
            )
            headers.putAll(defaultHeaders)
            mtopBuilder.headers(headers)
            mtopBuilder.setJsonType(JsonTypeEnum.ORIGINALJSON)
            mtopBuilder.reqMethod(
                when (request.requestMethod) {
                    MtopRequestMethod.GET -> MethodEnum.GET
                    MtopRequestMethod.POST -> MethodEnum.POST
                    MtopRequestMethod.HEAD -> MethodEnum.HEAD
                    MtopRequestMethod.PATCH -> MethodEnum.PATCH
                },
            )
            request.connectTimeoutMillis?.let { mtopBuilder.setConnectionTimeoutMilliSecond(it.toLong().toInt()) }
            mtopBuilder.listener =
                MtopRequestListener(
                    allowHitApi,
                    this,
                    onRequestException,
                    continuation,
                    request,
                    startTime,
                )
            continuation.invokeOnCancellation(BusinessCancelHandler(mtopBuilder))
            DebugLogger.log("IGF-MTOP", false) {
                "${System.currentTimeMillis() - startTime} request start: ${request.apiName}, headers: ${headers.keys}"
            }
            if (allowHitApi) {
                trackEvent("MtopReq") {
                    this["apiName"] = request.apiName.orEmpty()
                    this["headers"] = headers.keys.toString()
                }
            }
            mtopBuilder.startRequest(0, null)
        }
    }

    /**
     * Does nothing when no tracking module is available; the insertion-ordered map keeps
     * parameters in the order `fill` adds them.
     */
    internal fun trackEvent(
        key: String,
        fill: MutableMap<String, String>.() -> Unit,
    ) {
        (serviceLocator.findModule(IUserTrack::class))?.apply {
            val params = LinkedHashMap<String, String>()
            params.fill()
            event(key, params)
        }
    }
}
