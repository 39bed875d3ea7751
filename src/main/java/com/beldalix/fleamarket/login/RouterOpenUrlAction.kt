/*
 * Suspend action that opens a URL through the router module and passes null for both trailing
 * arguments; the coroutine scope is unused.
 */
package com.beldalix.fleamarket.login

import android.content.Context
import com.beldalix.boost.moduleCenter
import kotlinx.coroutines.CoroutineScope

internal class RouterOpenUrlAction(private val ctx: Context, private val url: String) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope) {
        val router = ctx.moduleCenter.router()
        router.openUrl(ctx, url, null, null)
      
  }

}
