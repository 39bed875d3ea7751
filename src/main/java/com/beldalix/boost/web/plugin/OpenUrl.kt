/*
 * Builds an implicit Intent from a URL sent by the web page and starts it. The Intent can target
 * one package, and the current Activity can be closed afterwards. Failures, such as no app
 * handling the Intent, are logged and reported as NOT_ACCEPT with the exception message.
 */
package com.beldalix.boost.web.plugin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.util.DebugLogger

/**
 * [open]
 * @description 跳转到其他应用程序。param中的参数说明如下：
 * {
 *   "url": <String>必选，URL 地址，支持http/https协议页面跳转及其他三方APP schema跳转
 *   "packageName": <String>可选，目标应用包名
 *   "action": <String>可选，action 参数，默认Intent.ACTION_VIEW，目标App将根据这个动作来处理 Intent
 *   "popupNeed": <Boolean>可选，跳转App后是否关闭当前页面，默认不关闭
 * }
 * @return 空
 */
internal fun PluginHost.openUrl(param: JSONObject?): ResultCodes {
    val action = param?.getString("action") ?: Intent.ACTION_VIEW
    val url = param?.getString("url")
    val popupNeed = param?.getBoolean("popupNeed")
    val packageName = param?.getString("packageName")

    return if (!url.isNullOrEmpty()) {
        try {
            val nIntent = Intent(action)
            nIntent.data = Uri.parse(url)
            // NEW_TASK lets startActivity work when context is not an Activity.
            nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (!packageName.isNullOrEmpty()) {
                nIntent.setPackage(packageName)
            }

            context.startActivity(nIntent)
            // The page closes only after startActivity returned without throwing, and only when
            // the host is an Activity. A missing or false popupNeed leaves it open.
            if (popupNeed == true && context is Activity) {
                (context as Activity).finish()
            }

            ApiResults.success()
        } catch (t: Throwable) {
            DebugLogger.d("JSBridge_OS", false) {
                "Failed to handle intent: ${param?.toJSONString()}, Exception: ${t.stackTraceToString()}"
            }
            ApiResults.failure("NOT_ACCEPT", t.message.orEmpty())
        }
    } else {
        ApiResults.failure("INVALID_URL", "invalid url")
    }
}
