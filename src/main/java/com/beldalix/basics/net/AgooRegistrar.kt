package com.beldalix.basics.net

import android.content.Context
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.ibasics.AgooBindState
import com.beldalix.core.ibasics.NetEnv
import com.taobao.agoo.TaobaoRegister
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Agoo 推送注册器
 * 初始化推送环境与消息接收服务
 */
class AgooRegistrar(
    val context: Context,
    val env: AppEnvironment
) {
    var bindState: AgooBindState = AgooBindState.Unbound()
    var callback: ((AgooBindState) -> Unit)? = null

    val initialized = AtomicBoolean(false)

    init {
        // 初始化推送环境
        val agooEnv = when(env.netEnv) {
            NetEnv.Daily -> 2
            NetEnv.PreRelease -> 1
            else -> 0
        }

        // Agoo 初始化
        TaobaoRegister.setEnv(context.applicationContext, agooEnv)
        // The qualified name of AgooPushService becomes the Agoo message receiver.
        TaobaoRegister.setAgooMsgReceiveService(AgooPushService::class.qualifiedName)
    }

    companion object {
        val reporter = FcmTokenReporter()
        /**
         * The observers of push messages: a LinkedHashSet keeps them unique in insertion order,
         * shared across all instances.
         */
        val observers = LinkedHashSet<(Context, String?, String?) -> Unit>()
    }
}
