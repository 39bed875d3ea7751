/*
 * Sets up the ACCS client on construction: debug logging, the environment code, a client config
 * tagged "default", and then registration of every service in serviceMap. As the IAppReceiver, it
 * tracks the app and user bind state and reports each change to an optional callback. Handles
 * placed in the companion's listeners multimap receive service data through the single shared
 * AccsDataListener.
 */
package com.beldalix.basics.net

import android.content.Context
import com.google.common.collect.ArrayListMultimap
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.ibasics.AccsAppBindState
import com.beldalix.core.ibasics.AccsServer
import com.beldalix.core.ibasics.AccsUserBindState
import com.beldalix.core.ibasics.Handle
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.util.AppLogger
import com.taobao.accs.ACCSClient
import com.taobao.accs.AccsClientConfig
import com.taobao.accs.IAppReceiver
import com.taobao.accs.client.GlobalClientInfo
import com.taobao.accs.utl.ALog
import com.taobao.agoo.TaobaoRegister

class AccsManager(
    val ctx: Context,
    val env: AppEnvironment,
) : IAppReceiver {  // 内置了Log
    /**
     * This is called with the new state on every bind and unbind event. When it is null, the state
     * fields still update but no one is told.
     */
    var bindAppCallback: ((AccsAppBindState) -> Unit)? = null
    var bindUserCallback: ((AccsUserBindState) -> Unit)? = null

    /**
     * Both states start Unbound. Only code 200 in the matching bind callback makes them Bound.
     */
    var appBindState: AccsAppBindState = AccsAppBindState.Unbound()
    var userBindState: AccsUserBindState = AccsUserBindState.Unbound()

    /**
     * This is lazy, so getAccsClient("default") first runs on a getClient call. That happens after
     * init has already passed ACCSClient.init a config with the same tag.
     */
    private val client: ACCSClient by lazy { ACCSClient.getAccsClient("default") }

    init {
        if (env.isDebuggable) {
            ALog.setPrintLog(true)
            ALog.setUseTlog(true)
        }
        // 设置环境
        ACCSClient.setEnvironment(ctx, when (env.netEnv) {
            // Daily maps to 2, PreRelease to 1, and any other NetEnv to 0. The config below
            // repeats this mapping, so both settings agree.
            NetEnv.Daily -> 2
            NetEnv.PreRelease -> 1
            else -> 0
        })
        // The inapp host is looked up in accsDomain by the current netEnv. The built config goes
        // to ACCSClient.init with the application context.
        AccsClientConfig.Builder()
            .setAppKey(env.appKey)
            .setConfigEnv(when (env.netEnv) {
                NetEnv.Daily -> 2
                NetEnv.PreRelease -> 1
                else -> 0
            })
            .setTag("default")
            .apply { setInappHost(env.accsDomain[env.netEnv]) }
            .setInappPubKey(10)
            .build().let { ACCSClient.init(ctx.applicationContext, it) }
        // This uses the same "default" tag as the client config.
        TaobaoRegister.setAccsConfigTag(ctx, "default")

        // Every service id is bound to its class name and to the same dataListener. Routing to
        // individual handlers happens inside that listener through listeners.
        serviceMap.forEach {
            GlobalClientInfo.getInstance(ctx.applicationContext).registerService(it.key, it.value)
            GlobalClientInfo.getInstance(ctx.applicationContext).registerListener(it.key, dataListener)
        }
    }

    /**
     * Java callers see this method as accsClient().
     */
    @JvmName("accsClient")
    fun getClient(): ACCSClient = client

    override fun onBindApp(code: Int) {
        // Any code other than 200, for example 300, leaves the state Unbound.
        appBindState = when(code) {   // 绑定一开始是 未绑定的
            200 -> AccsAppBindState.Bound()
            else -> AccsAppBindState.Unbound()
        }
        bindAppCallback?.invoke(appBindState)
        AppLogger.log("ACCS", false) { "onBindApp: $code" }
    }

    override fun onBindUser(userId: String?, code: Int) {
        userBindState = when(code) {   // 绑定一开始是 未绑定的
            200 -> AccsUserBindState.Bound()
            else -> AccsUserBindState.Unbound()
        }
        bindUserCallback?.invoke(userBindState)
        AppLogger.log("ACCS", false) { "onBindUser: $userId, $code" }
    }

    override fun onData(userId: String?, dataId: String?, data: ByteArray?) {
        AppLogger.log("ACCS", false) { "onData: $userId, $dataId, ${data?.size}" }
    }

    override fun onSendData(dataId: String?, code: Int) {
        AppLogger.log("ACCS", false) { "onSendData: $dataId, $code" }
    }

    override fun onUnbindApp(code: Int) {
        // Unbinding sets Unbound whatever the code is.
        appBindState = AccsAppBindState.Unbound()
        bindAppCallback?.invoke(appBindState)
        AppLogger.log("ACCS", false) { "onUnbindApp: $code" }
    }

    override fun onUnbindUser(code: Int) {
        userBindState = AccsUserBindState.Unbound()
        bindUserCallback?.invoke(userBindState)
        AppLogger.log("ACCS", false) { "onUnbindUser: $code" }
    }

    override fun getAllServices(): Map<String, String> = serviceMap

    /**
     * An unknown or null id yields "".
     */
    override fun getService(serviceId: String?): String = serviceMap[serviceId] ?: ""

    companion object {
        val serviceMap = mapOf("orange" to "com.taobao.orange.accssupport.OrangeAccsService",
            AccsServer.IM.id to "com.beldalix.basics.net.AccsIMService",
            AccsServer.Push.id to "com.beldalix.basics.net.AccsPushService")

        /**
         * The keys are nullable, so a null service id from the listener is a valid lookup.
         */
        val listeners = ArrayListMultimap.create<String?, Handle>()
        val dataListener = AccsDataListener()
    }
}
