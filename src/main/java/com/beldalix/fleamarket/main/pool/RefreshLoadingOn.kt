/*
 * Turns the refreshing flag on; RefreshCoroutine runs it on Main before any request.
 */
package com.beldalix.fleamarket.main.pool

import kotlinx.coroutines.CoroutineScope

class RefreshLoadingOn(
    private val model: TabLikeModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.refreshing.value = true
    }
}
