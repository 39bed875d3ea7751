package com.beldalix.boost.web

import android.taobao.windvane.jsbridge.WVResult
import com.beldalix.boost.web.plugin.JsBridgeHandler
import com.beldalix.quickjs.JSFunction

class PluginCallbacks(
    val successCallback: JSFunction?,
    val callbackInvoker: Function3<JSFunction?, String?, String?, Any?>,
    val errorCallback: JSFunction?
    ) : JsBridgeHandler {
    /**
     * Sends nothing when errorCallback is null. The cast throws unless the invoker returns a
     * Boolean.
     */
    override fun handleCall(result: WVResult) {
        if (errorCallback != null) {
            val s = result.toJsonString()
            callbackInvoker.invoke(errorCallback, s, "errorCb") as Boolean
        }
    }

    override fun handleCallback(result: WVResult) {
        // This runs before the null check, so the result is changed even when successCallback is
        // absent.
        result.setSuccess()
        if (successCallback != null) {
            val s = result.toJsonString()

            callbackInvoker.invoke(successCallback, s, "successCb") as Boolean
        }
    }

}
