/*
 * Shows the starred-events modal, then applies its result: removed events are unstarred and
 * dropped from event-tab feeds, unstarred events are unstarred, and a publish triggers a full pool
 * refresh.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.modal.StarredEventH5Modal

internal suspend fun PoolScene.handleStarredEvents(
    preview: EventPreview,
    model: PoolSceneModel,
) {
    val uo = StarredEventH5Modal.show(
        act,
        preview.head,
    )

    // If head data is missing when the modal returns, none of the result is applied.
    val pool = model.headData.value ?: return

    if (!uo.removed.isNullOrEmpty()) {
        model.unstarEvents(uo.removed)
        // Drop the removed items from every event tab's feed list.
        model.feedsModels.values.filter {
            it.tab.tab.isEventTab()
        }.forEach { fm ->
            val idsToRemove = uo.removed.map(Long::toString).toSet()
            val vm = model.feedsModels[fm.tab.tabId]!!
            vm.feedsKeeper.feeds.value =
                vm.feedsKeeper.feeds.value?.filter { it.id !in idsToRemove }
        }
    }

    if (!uo.unstar.isNullOrEmpty()) {
        model.unstarEvents(uo.unstar)
    }

    if (uo.published == true) {
        model.refresh(act, pool)
    }
}
