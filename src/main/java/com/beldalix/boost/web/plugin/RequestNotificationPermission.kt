/*
 * Asks for notification permission from the hosting Activity, limited by a pop-up frequency policy
 * chosen by the web page. It reports the outcome as 2 for granted, 1 for refused and 0 when no
 * result is given.
 */
package com.beldalix.boost.web.plugin

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.PopFatiguePolicy
import com.beldalix.boost.ensureNotificationPermissionCompat

/**
 * [open]
 * @description 请求通知权限
 * @arg_name popPolicy=SEVEN_DAYS_ONCE
 * @arg_value String|可选|
 * "always"：弹窗策略-始终弹出
 * "once"：弹窗策略-弹一次
 * "1day"：弹窗策略-每天弹一次
 * "7day"：弹窗策略-7天内只弹一次（默认）
 * @return result：结果为 true 返回2，false 返回1，无结果返回0
 */
internal suspend fun PluginHost.requestNotificationPermission(param: JSONObject?): ResultCodes {
    val activity = (context as? Activity) ?: return ApiResults.failure("INVALID_CONTEXT", "invalid context")

    val popPolicyMap = hashMapOf(
        "always" to PopFatiguePolicy.ALWAYS,
        "once" to PopFatiguePolicy.ONCE,
        "1day" to PopFatiguePolicy.DAILY_ONCE,
        "7day" to PopFatiguePolicy.SEVEN_DAYS_ONCE
    )
    // A missing or unknown policy string falls back to SEVEN_DAYS_ONCE. For example, "2day" is not
    // a key, so it yields the default.
    val popPolicy = param?.getString("popPolicy")?.let {
        popPolicyMap[it] ?: PopFatiguePolicy.SEVEN_DAYS_ONCE
    } ?: PopFatiguePolicy.SEVEN_DAYS_ONCE

    val isGranted = activity.ensureNotificationPermissionCompat(popPolicy)

    return ApiResults.success {
        put("result", when (isGranted) {
            true -> 2
            false -> 1
            else -> 0
        })
    }
}
