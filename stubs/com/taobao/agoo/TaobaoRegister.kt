// Stand-in for the push SDK's notification push (com.taobao.agoo): registering makes the device token (the
// device id) and starts the push channel of the configured ACCS tag; the alias binds a user; each
// notification push goes to the message service set by setAgooMsgReceiveService while push is bound;
// exposures, clicks and dismissals are reported to the server.
package com.taobao.agoo

import android.content.Context
import android.content.Intent
import com.ta.utdid2.device.UTDevice
import com.taobao.accs.ACCSClient
import kotlin.concurrent.thread

object TaobaoRegister {
    @Volatile private var tag = "default"
    @Volatile private var env = 0
    @Volatile private var serviceName: String? = null
    @Volatile private var bound = false
    @Volatile internal var deviceToken: String? = null

    private fun client() = ACCSClient.getAccsClient(tag)

    @JvmStatic fun setAccsConfigTag(ctx: Context, tag: String) { this.tag = tag }
    @JvmStatic fun setEnv(ctx: Context, env: Int) { this.env = env }
    @JvmStatic fun setAgooMsgReceiveService(className: String?) { serviceName = className }

    @JvmStatic
    fun register(ctx: Context, tag: String, appKey: String?, appSecret: String?, ttid: String?, callback: IRegister) {
        this.tag = tag
        deviceToken = UTDevice.getUtdid(ctx)
        bound = true
        client().start()
        callback.onSuccess(deviceToken)
    }

    @JvmStatic fun bindAgoo(ctx: Context, callback: ICallback) { bound = true; callback.onSuccess() }
    @JvmStatic fun unbindAgoo(ctx: Context, callback: ICallback) { bound = false; callback.onSuccess() }
    @JvmStatic fun setAlias(ctx: Context, alias: String, callback: ICallback) { client().alias = alias; callback.onSuccess() }
    @JvmStatic fun removeAlias(ctx: Context, callback: ICallback) { client().alias = null; callback.onSuccess() }

    @JvmStatic fun exposureMessage(ctx: Context, msgId: String, ext: String?) { report(mapOf("kind" to "exposure", "msgId" to msgId, "ext" to ext)) }
    @JvmStatic fun clickMessage(ctx: Context, msgId: String, ext: String?) { report(mapOf("kind" to "click", "msgId" to msgId, "ext" to ext)) }
    @JvmStatic fun dismissMessage(ctx: Context, msgId: String, ext: String?) { report(mapOf("kind" to "dismiss", "msgId" to msgId, "ext" to ext)) }

    internal fun report(fields: Map<String, String?>) { thread(isDaemon = true) { client().up(fields) } }

    internal fun deliver(ctx: Context, id: String?, body: String?) {
        if (!bound) return
        val service = Class.forName(serviceName ?: return).getDeclaredConstructor().newInstance() as TaobaoBaseIntentService
        service.onMessage(ctx, Intent().putExtra("id", id).putExtra("body", body))
    }
}
