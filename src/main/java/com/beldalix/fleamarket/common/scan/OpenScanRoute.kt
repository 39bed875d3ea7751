/*
 * Hands the scanned string to the module center's router to open as a URL.
 */
package com.beldalix.fleamarket.common.scan

import android.content.Context
import com.beldalix.boost.moduleCenter
import app.bridge.openUrl

suspend fun openScanRoute(ctx: Context, result: String) {
    val router = (ctx.moduleCenter).router()
    router.openUrl(ctx, result)
}
