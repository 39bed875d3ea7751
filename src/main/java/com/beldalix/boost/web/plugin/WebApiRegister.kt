/*
 * Holds a process-wide map from web API names to suspend handlers that take a PluginHost and
 * optional JSON params. Initializing the object first touches every listed module, and if that
 * fails the error is logged and rethrown. Handlers are added through register or by invoking the
 * object, and invoking also returns a function that removes the name again.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.core.util.DebugLogger
import java.util.concurrent.ConcurrentHashMap

object WebApiRegister {

    /**
     * The concurrent map lets handlers be registered and looked up from different threads, and
     * registering an existing name replaces the earlier handler.
     */
    val apis = ConcurrentHashMap<String, suspend (PluginHost, JSONObject?) -> ResultCodes>()

    init {
        runCatching {
            // Referencing each web API object loads it.
            setOf(
                EnvModule,
                InteractModule,
                LocationModule,
                MultiMediaModule,
                OSModule,
                PageModule,
                PaymentModule,
                RouterModule,
                ShareModule,
                AppSettings,
                StorageModule,
                UIModule,
                UserModule,
                UserTrackModule,
                NetPlugin
            )
        }.onFailure {
            DebugLogger.log("WebApiRegister", false) { "WebApiInitFailure: $it" }
            // Rethrowing makes initialization of the object itself fail instead of leaving a
            // partly loaded registry.
            throw it
        }
    }

    fun register(name: String, api: suspend (PluginHost, JSONObject?) -> ResultCodes) {
        apis[name] = api
    }

    operator fun invoke(name: String, api: suspend (PluginHost, JSONObject?) -> ResultCodes): () -> Unit {
        try {
            apis[name] = api
        } catch (t: Throwable) {
            DebugLogger.log("WebApiRegister", false) { "Failed to register WebApi. ${t.message}" }
        }
        // the returned function unregisters the api again
        return { apis.remove(name) }
    }
}
