/*
 * Closes the current web page for a bridge call and can hand a result back through the router. The
 * target is host.context when it is an Activity, and otherwise the app environment's current
 * activity. Only an IGFWebActivity is closed. A String "data" value is passed to router.setResult
 * before finish, and other data types are silently ignored.
 */
package com.beldalix.boost.web.plugin

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.appEnv
import com.beldalix.boost.web.IGFWebActivity
import com.beldalix.core.util.DebugLogger
import com.beldalix.boost.moduleCenter

internal class PopupHandler : suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend fun invoke(host: PluginHost, params: JSONObject?): ResultCodes {
        DebugLogger.d("BeldaLixRouter", false, PopupLogMessage(params))

        val data = params?.get("data")
        val context =
            if (host.context is Activity) host.context else host.context.appEnv().currentActivity
        
        return if (context is IGFWebActivity) {
            if (data is String) {
                moduleCenter(host.context).router().setResult(context, data)
            }
            context.finish()
            ApiResults.success()
        } else {
            ApiResults.failure("NOT_ACTIVITY_FOUND", "no activity found")
        }
    }
}
