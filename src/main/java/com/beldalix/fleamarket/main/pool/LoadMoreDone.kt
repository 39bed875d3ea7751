/*
 * Clears loadingMore after a load-more fetch returns no response, so LoadMoreGuard can succeed
 * again.
 */
package com.beldalix.fleamarket.main.pool

class LoadMoreDone(
    private val model: FishPoolModel,
) {
    suspend fun run() {
        model.loadingMore.value = false
    }
}
