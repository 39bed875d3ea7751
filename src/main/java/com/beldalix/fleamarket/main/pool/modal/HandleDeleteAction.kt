package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsItemData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AnnouncementListItemViewHolder.handleDeleteAction(item: FishPoolTabFeedsItemData) {
    // Any state other than these two shows no toast.
    when (val state = announcementModel.removeAnnouncement(itemView.context, item.data.itemId)) {
        is ModalIdleState -> {
            // Toasts are switched to Dispatchers.Main, since the caller's dispatcher is not
            // assumed.
            withContext(Dispatchers.Main) {
                showToast(itemView.context.getString(R.string.fleamarket_announcement_delete_success))
            }
        }
        is ModalMessageState -> {
            withContext(Dispatchers.Main) {
                // A null message falls back to the generic removal-failure string.
                showToast(state.message ?: itemView.context.getString(R.string.fleamarket_error_message_remove_announcement_failed))
            }
        }
    }
}

/**
 * Shows a toast for DELETED or DELETE_FAILED; any other state shows nothing.
 */
internal suspend fun RealEventListItemViewHolder.handleDeleteAction(eventId: Long) {
    when (eventModel.removeEvent(eventId = eventId)) {
        FishPoolStarredEventModal.EventListModel.OperationState.DELETED -> {
            showToast(
                itemView.context.getString(R.string.star_event_pool_toast_deleted)
            )
        }

        // Shares its failure text with the unstar path.
        FishPoolStarredEventModal.EventListModel.OperationState.DELETE_FAILED -> {
            showToast(
                itemView.context.getString(R.string.star_event_pool_toast_cannot_opt)
            )
        }

        else -> {
            /* NO-OP */
        }
    }
}
