package com.beldalix.fleamarket.common.scan

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.DebugLogger
import app.bridge.openUrl

object WebRouteHandler : QrScanProcessor {

    override suspend fun handle(
        activity: AppCompatActivity,
        content: String,
        launch: (suspend CoroutineScope.() -> Unit) -> Job,
        onDone: (Any?) -> Unit
    ): Boolean {
        val ctx = activity
        val data = content
        // Only http and https links are claimed; any other scheme returns false at once.
        if (data.startsWith("http://") || data.startsWith("https://")) {
            runCatching {
                // openAsAppLink=true opens the link in the app that handles it; a missing or other
                // value opens the URL through the router.
                if (Uri.parse(data).getQueryParameter("openAsAppLink") == "true") {
                    ctx.moduleCenter().router().openAppLink(ctx, data, null)
                } else {
                    ctx.moduleCenter().router.openUrl(
                        context = ctx,
                        pageUrl = data,
                        options = mapOf("finishAfterOpen" to true)
                    )
                }

                onDone(null)
            }.onFailure {
                DebugLogger
                    .exception(WebRouteHandler::class.simpleName!!, it)
                // A parse or routing failure is logged and reported as unhandled, and onDone is
                // then not called.
                return false
            }
            return true
        }
        return false
    }
}
