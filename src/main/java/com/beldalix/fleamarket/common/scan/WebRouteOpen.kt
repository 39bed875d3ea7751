/*
 * Passes a link to the router's openAppLink for the given context, with null as the third
 * argument.
 */
package com.beldalix.fleamarket.common.scan

import android.content.Context
import com.beldalix.boost.moduleCenter
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.openWebRoute(ctx: Context, link: String) {
    ctx.moduleCenter.router()
        .openAppLink(ctx, link, null)
}
