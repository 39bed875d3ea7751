// Stand-in for the network SDK's entry point (anetwork.channel.http): keeps the application context.
package anetwork.channel.http

import android.content.Context

object NetworkSdkSetting {
    @Volatile var context: Context? = null
        private set

    @JvmStatic fun init(ctx: Context) { context = ctx.applicationContext }
}
