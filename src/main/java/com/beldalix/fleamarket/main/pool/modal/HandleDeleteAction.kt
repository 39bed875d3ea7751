/*
 * Removes the announcement through the holder's model and reports the outcome by toast: an idle
 * state means success, and a message state means failure, showing its own message or a fallback
 * string when that message is null.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.main.pool.modal.AnnouncementListItemViewHolder.Companion.showToast
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsItemData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AnnouncementListItemViewHolder.handleDeleteAction(item: FishPoolTabFeedsItemData) {
    when (val state = announcementModel.removeAnnouncement(itemView.context, item.data.itemId)) {
        is ModalIdleState -> {
            // Toasts touch views, so they are switched onto the main dispatcher whatever thread
            // ran the removal.
            withContext(Dispatchers.Main) {
                showToast(itemView.context.getString(R.string.fleamarket_announcement_delete_success))
            }
        }
        is ModalMessageState -> {
            withContext(Dispatchers.Main) {
                showToast(state.message ?: itemView.context.getString(R.string.fleamarket_error_message_remove_announcement_failed))
            }
        }
    }
}
