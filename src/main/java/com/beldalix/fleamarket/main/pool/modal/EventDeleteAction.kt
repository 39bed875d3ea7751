/*
 * Asks the row's event model to remove one starred event and tells the user the outcome with a
 * toast. A deleted result and a failed result each show their own string. Any other state shows
 * nothing. The call suspends until removeEvent returns.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsItemData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RealEventListItemViewHolder.handleDeleteAction(eventId: Long) {
    when (eventModel.removeEvent(eventId = eventId)) {
        FishPoolStarredEventModal.EventListModel.OperationState.DELETED -> {
            showToast(
                itemView.context.getString(R.string.star_event_pool_toast_deleted)
            )
        }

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
