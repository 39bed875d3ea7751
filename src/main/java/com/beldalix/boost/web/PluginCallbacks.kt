package com.beldalix.boost.web

import android.taobao.windvane.jsbridge.o_2
import com.beldalix.boost.web.plugin.JsBridgeHandler
import com.beldalix.quickjs.JSFunction

class PluginCallbacks(
    val errorCallback: JSFunction?,
    val callbackInvoker: Function3<JSFunction?, String?, String?, Any?>,
    val successCallback: JSFunction?
    ) : JsBridgeHandler {
    /**
     * Sends nothing when successCallback is null. The cast throws unless the invoker returns a
     * Boolean.
     */
    override fun handleCall(result: o_2) {
        if (successCallback != null) {
            val s = result.toJsonString()
            callbackInvoker.invoke(successCallback, s, "errorCb") as Boolean
        }
    }

    override fun handleCallback(result: o_2) {
        // This runs before the null check, so the result is changed even when errorCallback is
        // absent.
        result.a = 1
        if (errorCallback != null) {
            val s = result.toJsonString()

            callbackInvoker.invoke(errorCallback, s, "successCb") as Boolean
        }
    }

}
