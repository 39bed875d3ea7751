// Stand-in for the network SDK's session setup (anet.channel): keeps the configuration each app key and
// environment was set up with. The gateway and push stand-ins open their own HTTP connections (okhttp).
package anet.channel

import android.content.Context
import anet.channel.entity.ENV
import java.util.concurrent.ConcurrentHashMap

class Config private constructor(val appKey: String?, val env: ENV) {
    class Builder {
        private var appKey: String? = null
        private var env = ENV.ONLINE
        fun setAppkey(appKey: String?) = apply { this.appKey = appKey }
        fun setEnv(env: ENV) = apply { this.env = env }
        fun build() = Config(appKey, env).also { configs["$appKey/$env"] = it }
    }

    companion object {
        private val configs = ConcurrentHashMap<String, Config>()
        @JvmStatic fun getConfig(appKey: String?, env: ENV): Config? = configs["$appKey/$env"]
    }
}

object SessionCenter {
    @Volatile var config: Config? = null
        private set

    @JvmStatic fun init(ctx: Context, config: Config) { this.config = config }
}
