/*
 * Maps an action string to a suspend handler. The pop route yields a new PopRouteHandler that
 * dismisses the owner dialog; any other action goes to the wrapped lookup, which may return null.
 */
package com.beldalix.boost.widget.dialog

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes

internal class ApiInvokeRouter(
    private val overrideApiInvokeHandler: (String) -> (suspend (PluginHost, JSONObject?) -> ResultCodes)?,
    private val owner: WebBottomSheetDialog
) : (String) -> (suspend (PluginHost, JSONObject?) -> ResultCodes)? {
    override fun invoke(action: String): (suspend (PluginHost, JSONObject?) -> ResultCodes)? {
        // The match is an exact string comparison, so a pop route string with extra query text
        // falls through to the wrapped lookup.
        return when (action) {
            "modulecenter://router/pop" -> PopRouteHandler(owner)
            else -> overrideApiInvokeHandler(action)
        }
    }
}
