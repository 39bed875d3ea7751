/*
 * Binds an AnnouncementItemHolder snapshot to the adapter and view holder, and scrolls when the
 * snapshot names a position.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsItemData

internal class BindContentHandler(
    private val itemAdapter: FeedAdapter,
    private val viewHolder: AnnouncementViewHolder
) : (AnnouncementModel.AnnouncementItemHolder) -> Unit {

    override fun invoke(itemHolder: AnnouncementModel.AnnouncementItemHolder) {
        // The adapter receives the real items plus one trailing entry built with -1 and an empty
        // RecommendItemVO, so 3 announcements give 4 adapter rows.
        val startData =
            ArrayList(itemHolder.announcementItems).apply { add((FishPoolTabFeedsItemData(-1, RecommendItemVO()))) }

        itemAdapter.submitList(startData)
        itemAdapter.items = startData
        // renderList receives only the real items, without the trailing entry.
        viewHolder.renderList(itemHolder.announcementItems)
        itemHolder.scrollToPosition?.let {
            // Posted to the RecyclerView so the scroll runs after the newly submitted list is laid
            // out.
            viewHolder.recyclerView.post { scrollToItem(viewHolder, itemHolder) }
        }
    }

    companion object {
        fun scrollToItem(viewHolder: AnnouncementViewHolder, itemHolder: AnnouncementModel.AnnouncementItemHolder) {
            // The non-null assertion relies on invoke posting this only when scrollToPosition is
            // set.
            viewHolder.recyclerView.scrollToPosition(itemHolder.scrollToPosition!!)
            DebugLogger.log("FishPoolAnnouncementModal", false) {
                "Scroll to position: ${itemHolder.scrollToPosition}"
            }
        }
    }
}
