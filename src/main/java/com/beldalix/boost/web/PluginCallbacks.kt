package com.beldalix.boost.web

import android.taobao.windvane.jsbridge.WVResult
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
    override fun handleCall(result: WVResult) {
        if (successCallback != null) {
            val s = result.toJsonString()
            callbackInvoker.invoke(successCallback, s, "errorCb") as Boolean
        }
    }

    override fun handleCallback(result: WVResult) {
        // This runs before the null check, so the result is changed even when errorCallback is
        // absent.
        result.setSuccess()
        if (errorCallback != null) {
            val s = result.toJsonString()

            callbackInvoker.invoke(errorCallback, s, "successCb") as Boolean
        }
    }

}
