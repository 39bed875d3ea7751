/*
 * Registers a string result for the current web activity through the router, without closing that
 * activity. A missing "data" fails with INVALID_PARAMS before any activity lookup. The activity is
 * resolved as host.context when that is an Activity, and otherwise as the app's current activity.
 * It must be an IGFWebActivity, or the call fails with NO_ACTIVITY_FOUND.
 */
package com.beldalix.boost.web.plugin

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.appEnv
import com.beldalix.boost.web.IGFWebActivity
import com.beldalix.core.util.DebugLogger
import com.beldalix.boost.moduleCenter

internal class RegisterResultHandler : suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend fun invoke(host: PluginHost, params: JSONObject?): ResultCodes {
        DebugLogger.d("BeldaLixRouter", false, RegisterResultLogMessage(params))

        val data = params?.getString("data")
        if (data == null) {
            return ApiResults.failure("INVALID_PARAMS", "invalid params")
        }

        val context =
            if (host.context is Activity) host.context else host.context.appEnv().currentActivity
        return if (context is IGFWebActivity) {
            moduleCenter(host.context).router().registerResult(context, data)
            ApiResults.success()
        } else {
            ApiResults.failure("NO_ACTIVITY_FOUND", "no activity found")
        }
    }
}
