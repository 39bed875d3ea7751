/*
 * Coroutine step that loads the given avatar URL through the adapter's context; it does not use
 * the scope it receives.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.boost.multimedia.image.loadAvatarUrl
import kotlinx.coroutines.CoroutineScope

internal class LoadAvatarAction(
    private val adapter: FeedsAdapter,
    private val url: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        adapter.context.loadAvatarUrl(url)
    }
}
