/*
 * Handler for the pop route. It dismisses the owning WebBottomSheetDialog and then returns the
 * success result code, regardless of host or arguments.
 */
package com.beldalix.boost.widget.dialog

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.plugin.ApiResults
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes

internal class PopRouteHandler(
    private val owner: WebBottomSheetDialog
) : suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend fun invoke(host: PluginHost, args: JSONObject?): ResultCodes {
        args?.get("data")
        owner.dismiss()
        return ApiResults.success()
    }
}
