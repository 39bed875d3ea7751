/*
 * Builds the log line for a popup call, showing "{}" when params is null.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject

internal class PopupLogMessage(private val params: JSONObject?) : () -> String {
    override fun invoke(): String = "JSBridge popup, params:${params ?: "{}"}"
}
