/*
 * Builds and sends HTTP and server-sent-event requests through OkHttp, attaching a shared set of
 * client headers and a signature over part of them. One header map is seeded at construction and
 * refreshed by checkDefaultHeaders before each public call. Each call then lays the caller's
 * headers over that map and feeds URL, method, the signed header subset and a body to a
 * SecurityGuardHttpReqSignerV0, whose sign() result becomes x-sign. genHttpSignedHeaders only
 * returns the headers, request enqueues a call and suspends, and sse opens an event stream. The
 * code casts mv to ModuleVisitor to find the security guard and user modules, so any other
 * Lifecycle throws ClassCastException.
 */
package com.beldalix.basics.net

import android.content.Context
import app.util.AppInstallChecker
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.Lifecycle
import com.beldalix.core.base.ModuleVisitor
import com.beldalix.core.ibasics.HttpMethod
import com.beldalix.core.ibasics.ISecurityGuard
import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.RequestParams
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyLocation
import com.ta.utdid2.device.UTDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.sse.EventSource
import okhttp3.sse.EventSources
import java.time.ZoneId
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class Http(val ctx: Context, val env: AppEnvironment, val mv: Lifecycle,) {
    /**
     * Shared by all concurrent calls and mutated before each one; ConcurrentHashMap rejects null
     * values, which is why nullable sources such as currencyCode are turned into empty strings
     * first.
     */
    private val headers = ConcurrentHashMap<String, String>()

    /**
     * The same 60 s covers call, connect, read and write timeouts; pings go every 60000 / 3 =
     * 20000 ms.
     */
    val timeoutMillis: Long = 60 * 1_000

    private val client by lazy {
        OkHttpClient().newBuilder()
            .followSslRedirects(true)
            .followRedirects(true)
            .callTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .pingInterval(timeoutMillis / 3, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * Only these names enter the signature, and sorting fixes the order the signer receives them
     * in; glk, x-timezone, x-appkey and other headers are sent but not signed.
     */
    private val signedHeaderNames = listOf(
        "x-country",
        "x-currency",
        "x-language",
        "x-location",
        "x-sid",
        "x-timestamp",
        "x-umid",
        "x-utdid",
    ).sorted()

    init {
        headers.put("x-language", env.language)
        headers.put("x-country", env.countryCode)
        headers.put("x-currency", env.currencyCode.orEmpty())
        headers.put("glk", env.deviceId)
        headers.put("x-sign-protocol", "0")
        headers.put("x-app-platform", "android")
        headers.put("x-app-version", env.appVersionName)
        headers.put("x-appkey", env.appKey)
        // x-automator is only added when the check is true and is never removed afterwards.
        if (AppInstallChecker.isAutomator()) {
            headers["x-automator"] = "true"
        }
    }

    /**
     * Runs the supplier only when the header is missing or empty, and stores nothing when it
     * returns null, so a failed lookup is retried on the next call while a found value is kept for
     * good.
     */
    private suspend fun ifAbsent(name: String, value: suspend () -> String?) {
        val existingValue = headers[name]
        if (existingValue.isNullOrEmpty()) {
            value()?.also {
                headers.put(name, it)
            }
        }
    }

    private suspend fun checkDefaultHeaders() {
        ifAbsent("x-utdid") {
            CoroutineScope(Dispatchers.IO).async {
                UTDevice.getUtdid(ctx)
            }.await()
        }
        ifAbsent("x-umid") {
            CoroutineScope(Dispatchers.IO).async {
                (mv as ModuleVisitor).findModule(ISecurityGuard::class)?.getUmidToken()
            }.await()
        }
        // With a cached location the value is rewritten on every call; without one, any earlier
        // x-location stays. Example: longitude 116.4, latitude 39.9 gives "116.400000,39.900000",
        // and Locale.US keeps the decimal point a dot.
        EasyLocation.getCachedLocation(context = ctx)?.also { locationCoordinate ->
            val latitude = locationCoordinate.latitude
            val longitude = locationCoordinate.longitude
            if (latitude != null && longitude != null) {
                //  保留 6 位小数，经度在前、纬度在后
                val location = "%.6f".format(Locale.US, longitude) + "," + "%.6f".format(Locale.US, latitude)
                DebugLogger.log("MTOP", false) { "x-location: $location" }
                headers.put("x-location", location)
            }
        }

        // Prefers the current login session and falls back to the once-logged-in one; if both are
        // null the previous x-sid is left in place.
        val sessionId = (mv as ModuleVisitor).findModule(IUser::class)?.loginInfo?.sessionId
            ?: mv.findModule(IUser::class)?.onceLoggedInInfo?.sessionId
        sessionId?.also {
            headers["x-sid"] = it
        }

        // The timestamp is fresh per call, and the env-derived headers are rewritten so later
        // environment changes reach the next request.
        headers["x-timestamp"] = System.currentTimeMillis().toString()
        headers["x-language"] = env.language
        headers["x-country"] = env.countryCode
        headers["x-currency"] = env.currencyCode.orEmpty()
        headers["glk"] = env.deviceId
        headers["x-timezone"] = ZoneId.systemDefault().id
    }

    /**
     * Returns the shared headers merged with the caller's, where the caller wins on equal names,
     * plus x-sign when signing succeeds; nothing is sent here. params.referer, when set, is what
     * the signer gets as body, and query values pass through toString, so a null value becomes
     * "null".
     */
    suspend fun genHttpSignedHeaders(params: RequestParams): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        checkDefaultHeaders()
        val securityGuard = (mv as ModuleVisitor).requireModule(ISecurityGuard::class)
        val reqBizModel = SecurityGuardHttpReqSignerV0(securityGuard)
        //  确保与请求时的Url及heads保持一致否则签名就是乱码
        reqBizModel.withUrl(params.url)
        reqBizModel.setMethod(params.method)

        @Suppress("UNCHECKED_CAST")
        val allHeaders = this.headers + (params.headers as Map<String, String>? ?: mapOf())
        headers.putAll(allHeaders)

        // Looks signed names up in the merged map, skips null or empty values, and adds the rest
        // in sorted order.
        signedHeaderNames.map { key ->
            key to allHeaders[key]
        }.filter { it.second.isNullOrEmpty().not() }.map { it.first to it.second!! }.forEach { header -> reqBizModel.addHeader(header.first, header.second) }
        (params.params ?: mapOf<Any?, Any?>()).entries.forEach { entry ->
            reqBizModel.queryParams.add(entry.key.toString() to entry.value.toString())
        }
        params.referer?.also {
            reqBizModel.body = it.toByteArray(Charsets.UTF_8)
        }
        // A failing sign() is swallowed, and the headers are then returned without x-sign.
        val sign = runCatching {
            reqBizModel.sign()
        }.getOrNull()
        sign?.also { headers["x-sign"] = it }
        return headers
    }

    /**
     * The continuation is handed to HttpCallContinuation, and the value it resumes with is cast to
     * HttpResponseData, so any other type throws ClassCastException here.
     */
    suspend fun request(data: HttpRequestData): HttpResponseData {
        checkDefaultHeaders()
        return suspendCancellableCoroutine<Any> {
            val securityGuard = (mv as ModuleVisitor).requireModule(ISecurityGuard::class)
            val reqBizModel = SecurityGuardHttpReqSignerV0(securityGuard)
            val datum = Request.Builder()
            val url = data.url
            reqBizModel.withUrl(url)
            datum.url(url)
            // Any method not listed falls back to GET; the signer always receives the same verb
            // that is sent.
            val method = when (data.method) {
                HttpMethod.Delete -> "DELETE".also { reqBizModel.setMethod(it) }
                HttpMethod.Head -> "HEAD".also { reqBizModel.setMethod(it) }
                HttpMethod.Get -> "GET".also { reqBizModel.setMethod(it) }
                HttpMethod.Post -> "POST".also { reqBizModel.setMethod(it) }
                HttpMethod.Patch -> "PATCH".also { reqBizModel.setMethod(it) }
                HttpMethod.Put -> "PUT".also { reqBizModel.setMethod(it) }
                HttpMethod.Options -> "OPTIONS".also { reqBizModel.setMethod(it) }
                else -> "GET".also { reqBizModel.setMethod(it) }
            }
            val body = data.body
            // The body is sent with no media type, and the signer gets the same UTF-8 bytes.
            val bodyRequest = if (body != null) {
                reqBizModel.body = body.toByteArray(Charsets.UTF_8)
                body.toRequestBody(null)
            } else null
            // OkHttp's method() throws when the body does not suit the verb, e.g. POST with null
            // body or GET with one. Shared headers whose names the caller also sets are skipped,
            // so each such name is sent once with the caller's value.
            datum.method(method, bodyRequest)
            (headers - (data.headers ?: mapOf()).keys).forEach { entry -> datum.addHeader(entry.key, entry.value) }
            (data.headers ?: mapOf()).forEach { entry -> datum.addHeader(entry.key, entry.value) }

            // Built the same way as the sent headers so the signature covers the values on the
            // wire.
            val allHeaders = this.headers + (data.headers ?: mapOf())
            signedHeaderNames.map { key ->
                key to allHeaders[key]
            }.filter { it.second.isNullOrEmpty().not() }.map { it.first to it.second!! }.forEach { header -> reqBizModel.addHeader(header.first, header.second) }
            //  计算签名
            val sign = runCatching {
                reqBizModel.sign()
            }.getOrNull()
            sign?.also { datum.addHeader("x-sign", it) }

            val call = client.newCall(datum.build()).apply {
                // A per-request timeout replaces the client's 60 s call timeout for this call
                // only.
                data.timeout?.let { timeout().timeout(it, TimeUnit.MILLISECONDS) }
            }
            call.enqueue(HttpCallContinuation(it))
        } as HttpResponseData
    }

    /**
     * Returns as soon as the EventSource is created; events reach the listener through
     * SseEventListener. The method defaults to GET and comes from the enum name, e.g. Post becomes
     * "POST".
     */
    suspend fun sse(data: HttpRequestData, listener: SseStatusListener): EventSource {
        checkDefaultHeaders()
        val securityGuard = (mv as ModuleVisitor).requireModule(ISecurityGuard::class)
        val reqBizModel = SecurityGuardHttpReqSignerV0(securityGuard)

        val url = data.url
        // toHttpUrl throws IllegalArgumentException on a malformed URL; signing httpUrl.toString()
        // gives the signer the same parsed form that is requested.
        val httpUrl = url.toHttpUrl().newBuilder().build()

        reqBizModel.withUrl(httpUrl.toString())
        val body = data.body
        if (body != null) {
            reqBizModel.body = body.toByteArray(Charsets.UTF_8)
        }

        // 构造真正的请求对象
        val datum = Request.Builder()
            .url(httpUrl)
        // Add headers.
        val currHeaders = this.headers + (data.headers ?: mapOf())
        val method = (data.method ?: HttpMethod.Get).name.uppercase(Locale.US)
        reqBizModel.setMethod(method)
        val requestBody = body?.toRequestBody(null)
        datum.method(
            method = method,
            body = requestBody,
        )

        (currHeaders).forEach { entry ->
            datum.addHeader(entry.key, entry.value)
        }

        signedHeaderNames.map { key ->
            key to currHeaders[key]
        }.filter { it.second.isNullOrEmpty().not() }.map { it.first to it.second!! }.forEach { header -> reqBizModel.addHeader(header.first, header.second) }
        //  计算签名
        val sign = runCatching {
            reqBizModel.sign()
        }.getOrNull()
        sign?.also { datum.addHeader("x-sign", it) }

        val request = datum.build()
        // Open the event stream; the status listener is wrapped into an EventSourceListener.
        return EventSources.createFactory(client).newEventSource(request, SseEventListener(listener))
    }
}
