/*
 * Lets a web page send an in-app broadcast carrying a WebBroadcast of its action and optional
 * content. WebBroadcast is the payload type that receiveWebBroadcast checks for. A missing action
 * is rejected before anything is sent, and a failure while sending is logged and returned as a
 * failure result.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.sendEasyBroadcast

/**
 * [open]
 * @description 发送广播事件
 * @arg_name action
 * @arg_value String | 必选 | 广播名称
 * @arg_name content
 * @arg_value String | 可选 | 广播携带的内容
 * @return 空
 */
internal fun PluginHost.sendWebBroadcast(param: JSONObject?): ResultCodes {
    val action = param?.getString("action")
    val content = param?.getString("content")

    // The action is required because receivers match on it, while content may be null and is sent
    // as is.
    return if (!action.isNullOrEmpty()) {
        try {
            DebugLogger.d("JSBridge_OS", false) {
                "Sending web broadcast, action: $action, content: $content"
            }
            // The action is passed both inside the WebBroadcast payload and as the second argument
            // of sendEasyBroadcast.
            context.sendEasyBroadcast(
                WebBroadcast(action, content),
                action
            )
            DebugLogger.d("JSBridge_OS", false) {
                "Sending web broadcast done, action: $action, content: $content"
            }

            ApiResults.success()
        } catch (t: Throwable) {
            DebugLogger.d("JSBridge_OS", false) {
                "Sending web broadcast error, action: $action, content: $content, exception: ${t.stackTraceToString()}"
            }
            ApiResults.failure("broadcast failed", t.message.orEmpty())
        }
    } else {
        ApiResults.failure("INVALID_ACTION", "invalid action")
    }
}
