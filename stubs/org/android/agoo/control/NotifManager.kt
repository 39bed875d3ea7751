// Stand-in for the push SDK's notification manager (org.android.agoo.control): reports another push
// service's token (e.g. FCM's) to the server.
package org.android.agoo.control

import android.content.Context
import com.taobao.agoo.TaobaoRegister

class NotifManager {
    private var ctx: Context? = null

    fun init(ctx: Context) { this.ctx = ctx.applicationContext }

    fun reportThirdPushToken(token: String, type: String) { TaobaoRegister.report(mapOf("kind" to "token", "token" to token, "type" to type)) }
}
