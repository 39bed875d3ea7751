package com.beldalix.fleamarket.common.scan

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.DebugLogger
import app.bridge.openUrl

object WebRouteHandler : QrScanProcessor {

    override suspend fun scan(
        ctx: AppCompatActivity,
        data: String,
        onResult: (ScanRes) -> Unit,
        justAll: (String?) -> Unit
    ): Boolean {
        // Only http and https links are claimed; any other scheme returns false at once.
        if (data.startsWith("http://") || data.startsWith("https://")) {
            runCatching {
                // openAsAppLink=true sends the route result to onResult; a missing or other value
                // opens the URL through the router.
                if (Uri.parse(data).getQueryParameter("openAsAppLink") == "true") {
                    onResult(webRouteAction(ctx, data))
                } else {
                    ctx.moduleCenter().router.openUrl(
                        context = ctx,
                        pageUrl = data,
                        options = mapOf("finishAfterOpen" to true)
                    )
                }

                justAll(null)
            }.onFailure {
                DebugLogger
                    .exception(WebRouteHandler::class.simpleName!!, it)
                // A parse or routing failure is logged and reported as unhandled, and justAll is
                // then not called.
                return false
            }
            return true
        }
        return false
    }
}
