// Stand-in for the gateway SDK's client (mtopsdk.mtop.intf): sends each request over HTTP (okhttp) to
// <domain>/gw/<api>/<version>/ with the data as parameter, signed by the security-guard stand-in, and
// hands the gateway's answer ({"api","v","ret":["CODE::message"],"data"}) to the request's listener, on the
// SDK's own callback thread (a HandlerThread).
package mtopsdk.mtop.intf

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.alibaba.fastjson.JSON
import com.ta.utdid2.device.UTDevice
import com.taobao.wireless.security.sdk.SecurityGuardManager
import com.taobao.wireless.security.sdk.SecurityGuardParamContext
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import mtop.login.LoginRegistry
import mtopsdk.common.util.TBSdkLog
import mtopsdk.framework.domain.MtopContext
import mtopsdk.mtop.common.MtopListener
import mtopsdk.mtop.domain.EnvModeEnum
import mtopsdk.mtop.domain.JsonTypeEnum
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.global.MtopConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Mtop private constructor(private val instanceId: String, context: Context, private var ttid: String?) {
    /** The application context of the latest instance() call. */
    @Volatile var context: Context = context
        private set
    val mtopConfig = MtopConfig()
    @Volatile private var envMode = EnvModeEnum.ONLINE
    @Volatile private var location: String? = null
    /** The session last taken from the registered login provider; logout drops it. */
    @Volatile private var sid: String? = null

    fun getInstanceId() = instanceId
    fun registerTtid(ttid: String?) { this.ttid = ttid }
    fun switchEnvMode(mode: EnvModeEnum) { envMode = mode }
    fun setCoordinates(longitude: String, latitude: String) { location = "$longitude,$latitude" }
    fun logout() { sid = null }

    private fun settings() = MtopSetting.settings.getOrPut(instanceId) { MtopSetting.Settings() }

    internal fun send(builder: MtopBuilder) {
        val request = builder.request
        val s = settings()
        val domain = s.domains[envMode] ?: throw IllegalStateException("no gateway domain for $envMode")
        val base = if (domain.contains("://")) domain.trimEnd('/') else "https://$domain"
        val data = request.data ?: "{}"
        LoginRegistry.get(this)?.takeIf { it.isSessionValid }?.loginContext?.sessionId?.let { sid = it }
        val guard = SecurityGuardManager.getInstance(context)
        val appKey = guard.staticDataStoreComp.getAppKeyByIndex(if (envMode == EnvModeEnum.TEST) s.dailyAppKeyIndex else s.appKeyIndex)
        val utdid = UTDevice.getUtdid(context)
        val t = (System.currentTimeMillis() / 1000).toString()
        val dataMd5 = MessageDigest.getInstance("MD5").digest(data.toByteArray()).joinToString("") { "%02x".format(it) }
        val sign = guard.secureSignatureComp.signRequest(SecurityGuardParamContext().apply {
            this.appKey = appKey
            paramMap = mapOf("INPUT" to listOf(utdid, sid.orEmpty(), appKey, t, request.apiName, request.version, dataMd5).joinToString("&"))
        })
        val url = "$base/gw/${request.apiName}/${request.version}/".toHttpUrl().newBuilder()
            .addQueryParameter("type", if (builder.jsonType == JsonTypeEnum.ORIGINALJSON) "originaljson" else "json")
            .apply { if (builder.method != MethodEnum.POST) addQueryParameter("data", data) }.build()
        val http = Request.Builder().url(url)
            .method(builder.method.name, if (builder.method == MethodEnum.POST) FormBody.Builder().add("data", data).build() else null)
        mapOf("x-appkey" to appKey, "x-t" to t, "x-sign" to sign, "x-utdid" to utdid, "x-sid" to sid, "x-ttid" to ttid,
            "x-app-ver" to s.appVersion, "x-location" to location, "x-account-site" to MtopAccountSiteUtils.sites[instanceId])
            .forEach { (k, v) -> if (v != null) http.header(k, v) }
        builder.headers.forEach { (k, v) -> http.header(k, v) }
        if (!mtopConfig.filterManager.passBefore(MtopContext(request))) return
        TBSdkLog.log(TBSdkLog.LogEnable.DebugEnable, "mtopsdk", "request ${request.apiName} ${request.version} $url")
        builder.call = client.newCall(http.build()).apply {
            timeout().timeout(builder.timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
            enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) =
                    answer(builder, MtopResponse(request.apiName, request.version, null, -1, arrayOf("ANDROID_SYS_NETWORK_ERROR::${e.message}"), emptyMap()))

                override fun onResponse(call: Call, response: Response) = response.use {
                    val body = it.body?.bytes()
                    val ret = runCatching { JSON.parseObject(String(body!!)).getJSONArray("ret").map { r -> r.toString() } }.getOrNull()
                    answer(builder, MtopResponse(request.apiName, request.version, body, it.code,
                        (ret ?: listOf("ANDROID_SYS_JSONDATA_PARSE_ERROR::HTTP ${it.code}")).toTypedArray(), it.headers.toMultimap()))
                }
            })
        }
    }

    private fun answer(builder: MtopBuilder, response: MtopResponse) {
        TBSdkLog.log(TBSdkLog.LogEnable.DebugEnable, "mtopsdk", "answer $response")
        if (!mtopConfig.filterManager.passAfter(MtopContext(builder.request, response))) return
        val listener = builder.listener ?: return
        callbacks.post {
            when {
                response.retCode == "SUCCESS" -> listener.onSuccess(0, response, null, null)
                response.retCode.startsWith("FAIL_SYS_") || response.retCode.startsWith("ANDROID_SYS_") -> listener.onSystemError(0, response, null)
                else -> listener.onError(0, response, null)
            }
        }
    }

    companion object {
        private val instances = ConcurrentHashMap<String, Mtop>()
        private val client = OkHttpClient()
        /** Listeners are called on the SDK's own thread, which has a Looper (a listener may show a Toast), not the main one
         *  (code that blocks the main thread waiting on a request goes on). */
        private val callbacks by lazy { Handler(HandlerThread("mtopsdk-callback").apply { start() }.looper) }

        @JvmStatic
        fun instance(instanceId: String, context: Context, ttid: String?): Mtop =
            instances.getOrPut(instanceId) { Mtop(instanceId, context.applicationContext, ttid) }.also { it.context = context.applicationContext }
    }
}

/** One request to the gateway: configured, then started once; cancelRequest drops the answer. */
class MtopBuilder(internal val mtop: Mtop, internal val request: MtopRequest, ttid: String?) {
    internal val headers = LinkedHashMap<String, String>()
    internal var jsonType = JsonTypeEnum.JSON
    internal var method = MethodEnum.GET
    internal var timeoutMillis = 15_000
    @Volatile internal var call: Call? = null
    @Volatile var listener: MtopListener? = null

    init { ttid?.let { mtop.registerTtid(it) } }

    fun headers(headers: Map<String, String>) = apply { this.headers.putAll(headers) }
    fun setJsonType(type: JsonTypeEnum) = apply { jsonType = type }
    fun reqMethod(method: MethodEnum) = apply { this.method = method }
    fun setConnectionTimeoutMilliSecond(millis: Int) = apply { timeoutMillis = millis }
    /**
     * requestType and outputClass are ignored here, so every listener call gets 0 as its request
     * type and a null outDo, unlike the gateway SDK, which hands the given request type back to
     * the listener and parses the answer into outputClass.
     */
    fun startRequest(requestType: Int, outputClass: Class<*>?) = apply { mtop.send(this) }
    fun cancelRequest() { listener = null; call?.cancel() }
}
