/*
 * Turns an x and y pair from a web plugin call into a synthetic tap on the host's web view, sent
 * as a down event and then an up event at the same point on the main thread.
 */
package com.beldalix.boost.web.plugin

import android.view.MotionEvent
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.sendTouchEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.math.BigInteger

class InjectClickHandler : suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend operator fun invoke(ctx: PluginHost, params: JSONObject?): ResultCodes {
        val x: BigInteger? = params?.getBigInteger("x")
        val y: BigInteger? = params?.getBigInteger("y")
        DebugLogger.d("IGFWebPlugin/UI", false) { "injectClickEvent x:$x y:$y" }
        // Both coordinates are required, and a missing one fails before the view is touched.
        if (x == null || y == null) {
            return ApiResults.error("INVALID_PARAMS", "invalid params")
        }
        withContext(Dispatchers.Main) {
            // Exceptions inside this block, such as a failed cast to View, are swallowed, so
            // success is returned whenever both coordinates were given.
            runCatching {
                val webview = ctx.webView as View
                val dx = x.toFloat()
                val dy = y.toFloat()
                val downtime = System.currentTimeMillis()
                val uptime = System.currentTimeMillis()
                webview.sendTouchEvent(MotionEvent.ACTION_DOWN, dx, dy, downtime, uptime)
                // The up event keeps the down time and is stamped 10 ms after it, so the pair
                // reads as one short tap; recycle then releases the event.
                MotionEvent.obtain(
                    downtime, uptime + 10, MotionEvent.ACTION_UP, dx, dy, 0
                ).let {
                    webview.dispatchTouchEvent(it)
                    it.recycle()
                }
            }
        }
        return ApiResults.success()
    }
}
