/*
 * Shows a short text message for a web plugin call. The "scope" value picks either the app's own
 * ToastShower or a system Toast, and "gravity" places it. The display work runs on the main
 * thread, and success is returned once it has been queued.
 */
package com.beldalix.boost.web.plugin

import android.view.Gravity
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.widget.ToastShower
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ToastHandler : suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend operator fun invoke(ctx: PluginHost, params: JSONObject?): ResultCodes {
        val title = params?.getString("title")
        val scope = params?.getString("scope")
        val gravity = params?.getString("gravity")
        DebugLogger.d("IGFWebPlugin/UI", false) { "toast title:$title scope:$scope gravity:$gravity" }
        // A null or empty title is rejected before any display work starts.
        if (title.isNullOrEmpty()) {
            return ApiResults.error("INVALID_TITLE", "invalid title")
        }
        withContext(Dispatchers.Main) {
            // Only the exact value "page" goes to ToastShower, which receives the raw gravity
            // string; every other scope, null included, uses a system Toast.
            if (scope == "page") {
                ToastShower.showToast(
                    ctx.context, title, gravity = gravity
                )
            } else {
                val toast = Toast.makeText(ctx.context, title, Toast.LENGTH_SHORT)
                // Top and bottom toasts sit a quarter of the screen height away from the edge
                when (gravity) {
                    "top" -> {
                        // The offset is a pixel value: on a screen 2400 pixels tall, 2400 × 0.25
                        // gives 600, so the toast sits 600 pixels below the top.
                        toast.setGravity(
                            Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                            0,
                            (ctx.context.resources.displayMetrics.heightPixels * 0.25f).toInt()
                        )
                    }

                    "bottom" -> {
                        // With BOTTOM gravity, the same 600 pixel offset is measured upward from
                        // the bottom edge.
                        toast.setGravity(
                            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                            0,
                            (ctx.context.resources.displayMetrics.heightPixels * 0.25f).toInt()
                        )
                    }

                    else -> {
                        // Any other gravity value, null included, centers the toast with no
                        // offset.
                        toast.setGravity(
                            Gravity.CENTER or Gravity.CENTER_HORIZONTAL, 0, 0
                        )
                    }
                }
                // This block has no runCatching, so a failure here reaches the caller instead of
                // becoming success.
                toast.show()
            }
        }
        return ApiResults.success()
    }
}
