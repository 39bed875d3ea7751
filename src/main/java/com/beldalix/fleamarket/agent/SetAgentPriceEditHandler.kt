/*
 * Handles the price-edit bridge call. It parses the payload into a PriceEdit, runs the editor
 * through AgentChatContentView.editPrice, and returns the edited price in a success result.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.plugin.ApiResults
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.PluginResult
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.fleamarket.LongLifeCycleWebView
import app.util.agentWebViewModel

internal class SetAgentPriceEditHandler(
    private val host: AgentChatContentView,
    private val target: LongLifeCycleWebView,
): suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend fun invoke(plugin: PluginHost, json: JSONObject?): ResultCodes {
        // A null payload or a parse error yields null through runCatching instead of throwing.
        val data = runCatching {
            JSON.parseObject(json!!.toJSONString(), PriceEdit::class.java)
        }.getOrNull()
        // A missing or empty currency counts as invalid, and the raw payload is echoed in the
        // failure message.
        if (data == null || data.currency.isNullOrEmpty()) {
            return ApiResults.failure("INVALID_PARAMS", "invalid params:${json?.toJSONString()}")
        }
        val result = AgentChatContentView.editPrice(host, target.agentWebViewModel, data)
        return PluginResult(PriceEditSuccessBlock(result))
    }
}
