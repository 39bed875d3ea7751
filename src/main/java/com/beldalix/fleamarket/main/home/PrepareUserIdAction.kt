/*
 * Reads the cached user and completes the home prefetch scope with its id, or "0" when user or id
 * is null.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.beldalix.boost.moduleCenter

internal class PrepareUserIdAction(private val ctx: Context) : suspend () -> Unit {
    override suspend fun invoke() {
        val user = moduleCenter(ctx).user().readCachedUserInfo()
        HomePreLoader.prefetchScope.complete(user?.id ?: "0")
    }
}
