/*
 * Adds one bound feed item view to the snapshot's container for each entry, in list order. Each
 * item is tagged "snapshot" and bound with the default index and the snapshot's tab.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.dto.RecommendItemVO

internal class SnapshotFeedsCallback(
    private val container: HomeFeedsSnapshot,
    private val owner: HomeModel
) : (List<RecommendItemVO>?) -> Unit {
    override fun invoke(result: List<RecommendItemVO>?) {
        // A null list adds nothing.
        result?.forEach {
            val holder = HomeFeedItemViewHolder(container.container)
            holder.bind(
                owner,
                container.recycler,
                HomeFeedsSnapshot.DEFAULT_INDEX,
                container.tab,
                HomeFeedVO(it, "snapshot")
            )

            container.container.addView(holder.itemView)
        }
    }
}
