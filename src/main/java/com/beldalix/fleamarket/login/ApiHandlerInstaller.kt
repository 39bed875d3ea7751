package com.beldalix.fleamarket.login

import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.boost.web.plugin.ApiResults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles the web login result action itself and hands every other action
 * to the previously installed handler.
 */
class ApiHandlerInstaller(private val frame: LoginFrame?) : (IGFCoreWebView) -> Unit {
    override fun invoke(webView: IGFCoreWebView) {
        // The previous handler arrives as this. Only the exact setWebLoginResult action is
        // intercepted; every other action goes to it unchanged.
        webView.overrideApiInvokeHandler {
            { action ->
                if (action == "modulecenter://login/setWebLoginResult") {
                    { ctx, params ->
                        withContext(Dispatchers.Main) {
                            // Toast must be shown on the main thread, hence the Main dispatcher;
                            // params are displayed as JSON.
                            Toast.makeText(ctx.context, JSON.toJSONString(params), Toast.LENGTH_SHORT).show()
                            // No frame is ever supplied here, so this throws a NullPointerException.
                            frame!!
                        }
                        ApiResults.success()
                    }
                } else {
                    this(action)
                }
            }
        }
    }
}
