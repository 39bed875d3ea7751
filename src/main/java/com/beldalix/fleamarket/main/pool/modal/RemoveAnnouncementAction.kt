/*
 * Removes an announcement by id from the model's shown list and adds that id to the user's deleted
 * ids. Both are replaced with new values rather than changed in place.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.main.pool.modal.AnnouncementModel
import com.beldalix.fleamarket.main.pool.modal.AnnouncementModel.AnnouncementItemHolder

internal class RemoveAnnouncementAction(
    private val model: AnnouncementModel,
    private val itemId: Long
) {

    operator fun invoke() {
        // A null holder gives an empty list. An id with no match leaves the list unchanged, but
        // the id is still recorded as deleted.
        val newItems =
            ArrayList(model.itemHolder.value?.announcementItems ?: emptyList())
                .apply { removeIf { it.data.itemId == itemId } }
        model.itemHolder.value = AnnouncementItemHolder(null, newItems)
        val up = model.userOperations
        model.userOperations =
            up.copy(deletedItemIds = ArrayList(model.userOperations.deletedItemIds) + itemId)
    }
}
