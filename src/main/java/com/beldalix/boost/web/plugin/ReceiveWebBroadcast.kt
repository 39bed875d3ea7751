/*
 * Lets a web page listen for in-app broadcasts. A receiver registered on one fixed filter action
 * unwraps the EasyWrapBox extra. It fires a WebBroadcast event into the page only when the
 * payload's action is in the list the page supplied. The release callback is kept in the page's
 * web user session, so each call replaces the earlier subscription instead of adding another.
 */
package com.beldalix.boost.web.plugin

import android.content.IntentFilter
import android.os.Build
import com.beldalix.boost.web.webUserSession
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyWrapBox
import com.beldalix.core.util.registerBroadcastWhileAttached

/**
 * [open]
 * @description 接收广播事件(当前web页生命周期内, 收到匹配的广播时触发 WebBroadcast 事件，参数包含 action 与 content)
 * @arg_name actions
 * @arg_value List<String>|必选| 监听广播的ACTION列表, 根据需要监听
 * @param param.actions
 */
internal fun PluginHost.receiveWebBroadcast(param: JSONObject?): ResultCodes {
    // Each array element is turned into a string, so a number in the list becomes its text form. A
    // missing or empty array fails with INVALID_ACTIONS.
    val actions = param?.getJSONArray("actions")?.map {
        it.toString()
    }
    val webView = webView

    return if (webView is IGFCoreWebView) {
        if (!actions.isNullOrEmpty()) {
            DebugLogger.d("JSBridge_OS", false) {
                "Start receiving broadcast for ${this.webView?.url}, actions: $actions"
            }
            // Release the receiver registered earlier for this page, if any
            webUserSession(webView).callback?.invoke()
            // Storing the returned callback is what lets a later call unregister this receiver.
            webUserSession(webView).callback =
                webView.registerBroadcastWhileAttached(
                    IntentFilter().also {
                        it.addAction("com.easy.EASY_BROADCAST.ACTION")
                    }
                ) { intent ->
                    val wrapBox = try {
                        // The typed getSerializableExtra overload exists only from Android 13, so
                        // older versions use the untyped call and a safe cast. A malformed or
                        // foreign extra is caught and treated as null, so one bad broadcast does
                        // not break the receiver.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent.getSerializableExtra(
                                "com.easy.EASY_BROADCAST.OBJ",
                                EasyWrapBox::class.java
                            )
                        } else {
                            intent.getSerializableExtra("com.easy.EASY_BROADCAST.OBJ")
                                    as? EasyWrapBox
                        }
                    } catch (_: Throwable) {
                        null
                    }
                    if (wrapBox != null && wrapBox.content is WebBroadcast) {
                        val wBroadcast = wrapBox.content as WebBroadcast
                        DebugLogger.d("JSBridge_OS", false) {
                            "Receive web broadcast, action: ${wBroadcast.action}, content: ${wBroadcast.content}"
                        }
                        // Matching uses the list captured when the page subscribed. For example,
                        // with actions ["login"], a broadcast with action "logout" is logged but
                        // not fired.
                        if (actions.contains(wBroadcast.action)) {
                            DebugLogger.d("JSBridge_OS", false) {
                                "Fire web broadcast, action: ${wBroadcast.action}, content: ${wBroadcast.content}"
                            }
                            webView.fireEvent(
                                "WebBroadcast", JSON.toJSONString(
                                    mapOf(
                                        "action" to wBroadcast.action,
                                        "content" to wBroadcast.content
                                    )
                                )
                            )
                        }
                    }
                }

            ApiResults.success()
        } else {
            ApiResults.failure("INVALID_ACTIONS", "invalid actions")
        }
    } else {
        ApiResults.failure("INVALID_WEB_ENV", "invalid web env")
    }
}
