/*
 * Routes each WindVane bridge action to a handler returned by the lookup function given at
 * construction. execute wraps WindVane's callback in WindVaneCallbackAdapter and hands it to
 * igfExecute. Actions without a handler are answered at once with NOT_SUPPORT_API, while the
 * others run on the main dispatcher in this plugin's own scope and reply through the callback
 * themselves.
 */
package com.beldalix.boost.web.plugin

import android.content.Context
import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.core.util.ContextScope
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IGFPlugin(
    val ctx: Context,
    val host: IGFCoreWebView?,
    private val handler: (action: String) -> (IGFPlugin.(String?, JsBridgeHandler) -> Unit)?
) : WVApiPlugin() {

    /**
     * All actions of this plugin share this scope, and each launch switches to Main.
     */
    private val scope = ContextScope(Dispatchers.Default)

    fun igfExecute(
        action: String,
        params: String?,
        callBack: JsBridgeHandler
    ): Boolean {
        // ts only ties together the log lines of one call.
        val ts = System.currentTimeMillis()
        try {
            DebugLogger.vWith(tag = "IGFPlugin") {
                "igfExecute action: $action, ts: $ts, params: $params"
            }

            // A null lookup means the action is unsupported: the error goes out through
            // handleCall, and true is still returned because the call was answered.
            val handler = handler(action) ?: run {
                val result = WVResult().apply {
                    addData("errorCode", "NOT_SUPPORT_API")
                    addData("errorMessage", "not support api:$action")
                }
                callBack.handleCall(result)
                return true
            }

            // igfExecute returns before the handler runs, and the handler receives this plugin as
            // receiver.
            scope.launch(Dispatchers.Main) {
                handler.invoke(this@IGFPlugin, params, callBack)
            }

            return true
        } catch (e: Throwable) {
            DebugLogger.vWith(tag = "IGFPlugin") {
                "igfExecute failed, action: $action, ts: $ts, params: $params, error: $e"
            }
            return false
        }
    }

    override fun execute(action: String, params: String?, callBack: WVCallBackContext): Boolean {
        return igfExecute(action, params, WindVaneCallbackAdapter(callBack))
    }
}
