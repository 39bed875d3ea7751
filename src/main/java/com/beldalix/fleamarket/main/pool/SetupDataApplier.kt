/*
 * Resets the page model from scene data: pool as head, an empty tab list, refreshing off, loaded
 * state and tab 0.
 */
package com.beldalix.fleamarket.main.pool

import kotlinx.coroutines.CoroutineScope

class SetupDataApplier(
    private val model: TabLikeModel,
    private val data: SceneData
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.headData.value =
            data.pool
        // Reads the list before it is emptied below; a null or empty list leaves joinData
        // unchanged.
        model.actionData.value?.firstOrNull()?.let {
            model.joinData.value =
                it
        }
        model.actionData.value = emptyList()
        model.refreshing.value = false
        model.loadState.value = PoolMarkerOne()
        model.selectedTab.value = 0
    }
}
