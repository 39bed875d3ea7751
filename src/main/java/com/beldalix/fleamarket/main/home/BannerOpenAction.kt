/*
 * A suspending action that passes the stored url to open2 on the stored context and does not use
 * the coroutine scope it receives.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.beldalix.boost.open2
import kotlinx.coroutines.CoroutineScope

class BannerOpenAction(
    private val ctx: Context,
    private val url: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ctx.open2(url)
    }
}
