/*
 * Logs the link URL through DebugLogger, then passes it to the router from the context's module
 * center, which opens it with that context.
 */
package com.beldalix.fleamarket.main.msg

import android.content.Context
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.CoroutineScope
import router.openUrl

private suspend fun CoroutineScope.openLinkUrl(
    ctx: Context,
    linkUrl: String,
) {
    DebugLogger.log("MsgNotificationListHolder", false) {
        "Open linkUrl: $linkUrl"
    }
    ctx.moduleCenter().router.openUrl(ctx, linkUrl)
}
