/*
 * Handles the content-height bridge call. If the JSON or its "height" key is missing, it fails
 * with INVALID_HEIGHT_VALUE. Otherwise it posts an UpdateContentHeightTask to the main thread and
 * returns success right away, before the height is applied.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.plugin.ApiResults
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.core.util.EasyThread
import com.beldalix.fleamarket.LongLifeCycleWebView

internal class ContentHeightHandler(
    private val target: LongLifeCycleWebView,
) :
    suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend fun invoke(plugin: PluginHost, json: JSONObject?): ResultCodes {
        val value = json?.getString("height") ?: return ApiResults.failure("INVALID_HEIGHT_VALUE", "ready height value")
        EasyThread.runOnMainThread(UpdateContentHeightTask(target, value))
        return ApiResults.success()
    }
}
