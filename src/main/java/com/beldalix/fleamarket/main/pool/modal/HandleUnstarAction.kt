/*
 * Asks eventModel to unstar an event and shows a toast for the outcome: the unstarred message on
 * UNSTARRED, the cannot-operate message on UNSTAR_FAILED.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.R

internal suspend fun RealEventListItemViewHolder.handleUnstarAction(eventId: Long) {
    // Any other returned state shows no toast.
    when (eventModel.unstarEvent(eventId = eventId)) {
        FishPoolStarredEventModal.EventListModel.OperationState.UNSTARRED -> {
            showToast(
                itemView.context.getString(R.string.star_event_pool_toast_unstarred)
            )
        }

        FishPoolStarredEventModal.EventListModel.OperationState.UNSTAR_FAILED -> {
            showToast(
                itemView.context.getString(R.string.star_event_pool_toast_cannot_opt)
            )
        }

        else -> {
            /* NO-OP */
        }
    }
}
