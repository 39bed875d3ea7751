/*
 * Wraps an existing action-to-handler lookup and returns an ApiInvokeRouter tied to the owning
 * WebBottomSheetDialog. The router answers its own route itself and hands every other action to
 * the wrapped lookup.
 */
package com.beldalix.boost.widget.dialog

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes

internal class ApiInvokeOverride(
    private val owner: WebBottomSheetDialog
) : ((String) -> (suspend (PluginHost, JSONObject?) -> ResultCodes)?) -> ((String) -> (suspend (PluginHost, JSONObject?) -> ResultCodes)?) {
    override fun invoke(
        overrideApiInvokeHandler: (String) -> (suspend (PluginHost, JSONObject?) -> ResultCodes)?
    ): (String) -> (suspend (PluginHost, JSONObject?) -> ResultCodes)? {
        return ApiInvokeRouter(
            overrideApiInvokeHandler = overrideApiInvokeHandler,
            owner = owner
        )
    }
}
