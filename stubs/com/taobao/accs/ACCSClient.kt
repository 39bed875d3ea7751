// Stand-in for the push SDK's long-lived channel (com.taobao.accs): once the app is bound (or push is
// registered), a background thread long-polls the server replacement (<inapp host>/push/poll) as this
// device, with the bound user and push alias, and delivers each push: service pushes to the service
// registered for their service id (GlobalClientInfo), notification pushes to the push message service
// (TaobaoRegister). Data the app sends goes to <host>/push/up.
package com.taobao.accs

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ta.utdid2.device.UTDevice
import com.taobao.accs.base.AccsConnectStateListener
import com.taobao.accs.base.TaoBaseService
import com.taobao.accs.client.GlobalClientInfo
import com.taobao.accs.utl.ALog
import com.taobao.agoo.TaobaoRegister
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class ACCSClient private constructor() {
    @Volatile private var ctx: Context? = null
    @Volatile private var config: AccsClientConfig? = null
    @Volatile private var receiver: IAppReceiver? = null
    @Volatile private var userId: String? = null
    @Volatile internal var alias: String? = null
    @Volatile private var connected = false
    private val stateListeners = CopyOnWriteArrayList<AccsConnectStateListener>()
    private var poller: Thread? = null

    fun registerConnectStateListener(listener: AccsConnectStateListener) { stateListeners.add(listener) }
    fun isAccsConnected() = connected

    fun bindApp(ttid: String?, receiver: IAppReceiver) {
        this.receiver = receiver
        start()
        receiver.onBindApp(if (config?.inappHost != null) 200 else -1)
    }

    fun bindUser(userId: String) {
        this.userId = userId
        rebind()
        receiver?.onBindUser(userId, 200)
    }

    fun unbindUser() {
        userId = null
        rebind()
        receiver?.onUnbindUser(200)
    }

    fun sendData(request: ACCSManager.AccsRequest) = send(request)
    fun sendRequest(request: ACCSManager.AccsRequest) = send(request)

    private fun send(request: ACCSManager.AccsRequest) {
        thread(isDaemon = true) {
            val ok = up(mapOf("kind" to "send", "serviceId" to request.serviceId, "dataId" to request.dataId,
                "target" to request.target, "data" to request.data?.let { String(it) }))
            receiver?.onSendData(request.dataId, if (ok) 200 else -1)
        }
    }

    /** Sends one report or piece of data to the server; true when it was taken. */
    internal fun up(fields: Map<String, String?>): Boolean = runCatching {
        val form = FormBody.Builder().apply { fields.forEach { (k, v) -> if (v != null) add(k, v) } }
            .add("utdid", UTDevice.getUtdid(ctx!!)).build()
        client.newCall(Request.Builder().url(base()!! + "/push/up").post(form).build()).execute().use { it.isSuccessful }
    }.getOrDefault(false)

    /** Tells the server at once which user (and alias) this device is bound to, as the channel's bind does. */
    private fun rebind() { if (base() != null) thread(isDaemon = true) { bind() } }
    private fun bind() = up(mapOf("kind" to "bind", "userId" to userId.orEmpty(), "alias" to alias.orEmpty()))

    private fun base(): String? = config?.inappHost?.let { if ("://" in it) it.trimEnd('/') else "https://$it" }

    @Synchronized
    internal fun start() {
        if (poller != null || ctx == null) return
        poller = thread(isDaemon = true, name = "accs-poll") {
            // The channel is up once it reaches the server, before its first long poll ends.
            base()?.let { setConnected(bind(), it) }
            while (true) {
                val base = base() ?: return@thread
                val url = "$base/push/poll".toHttpUrl().newBuilder().addQueryParameter("utdid", UTDevice.getUtdid(ctx!!))
                    .addQueryParameter("userId", userId.orEmpty()).addQueryParameter("alias", alias.orEmpty()).build()
                val pushes = runCatching {
                    client.newCall(Request.Builder().url(url).build()).execute().use { JSON.parseArray(it.body!!.string(), JSONObject::class.java) }
                }.getOrNull()
                setConnected(pushes != null, base)
                if (pushes == null) TimeUnit.SECONDS.sleep(1) else pushes.forEach(::deliver)
            }
        }
    }

    private fun setConnected(now: Boolean, host: String) {
        if (connected == now) return
        connected = now
        stateListeners.forEach { if (now) it.onConnected(TaoBaseService.ConnectInfo(host)) else it.onDisconnected(TaoBaseService.ConnectInfo(host)) }
    }

    private fun deliver(push: JSONObject) = runCatching {
        if (push.getString("kind") == "agoo") return@runCatching TaobaoRegister.deliver(ctx!!, push.getString("id"), push.getString("body"))
        val data = push.getString("data")?.toByteArray()
        if (!GlobalClientInfo.deliver(push.getString("serviceId"), userId, push.getString("dataId"), data)) {
            receiver?.onData(userId, push.getString("dataId"), data)
        }
    }.onFailure { if (ALog.print) it.printStackTrace() }

    companion object {
        private val clients = ConcurrentHashMap<String, ACCSClient>()
        private val client = OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build()
        @Volatile private var environment = 0

        @JvmStatic fun getAccsClient(tag: String): ACCSClient = clients.getOrPut(tag) { ACCSClient() }

        /** 0 online, 1 pre-release, 2 daily; the server is chosen by the config's host. */
        @JvmStatic fun setEnvironment(ctx: Context, env: Int) { environment = env }

        @JvmStatic fun init(ctx: Context, config: AccsClientConfig) {
            getAccsClient(config.tag).also { it.ctx = ctx.applicationContext; it.config = config }
        }
    }
}

class AccsClientConfig private constructor(val appKey: String?, val configEnv: Int, val tag: String, val inappHost: String?, val inappPubKey: Int) {
    class Builder {
        private var appKey: String? = null
        private var configEnv = 0
        private var tag = "default"
        private var inappHost: String? = null
        private var inappPubKey = 0
        fun setAppKey(appKey: String?) = apply { this.appKey = appKey }
        fun setConfigEnv(env: Int) = apply { configEnv = env }
        fun setTag(tag: String) = apply { this.tag = tag }
        fun setInappHost(host: String?) = apply { inappHost = host }
        fun setInappPubKey(key: Int) = apply { inappPubKey = key }
        fun build() = AccsClientConfig(appKey, configEnv, tag, inappHost, inappPubKey)
    }
}

object ACCSManager {
    /** One piece of data for the server: which service it is for, its id and bytes. */
    class AccsRequest(
        var userId: String?, var serviceId: String?, var data: ByteArray?, var dataId: String?,
        var target: String?, var businessId: String?, var host: String?,
    )
}
