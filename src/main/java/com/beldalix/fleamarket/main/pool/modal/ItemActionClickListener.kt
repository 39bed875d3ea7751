/*
 * Click handler for one event row that does one of two things, chosen by which constructor built
 * it. Passing (item, holder) sets mode 1, which opens a map for the item's place. Passing (holder,
 * item) sets mode 0, which opens an admin options drawer for the event. Both paths hand the work
 * to the holder's event model rather than acting directly.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import com.beldalix.boost.BoostServices
import com.beldalix.fleamarket.dto.RecommendItemVO

class ItemActionClickListener : View.OnClickListener {

    val mode: Int
    val item: RecommendItemVO
    val holder: RealEventListItemViewHolder

    constructor(item: RecommendItemVO, holder: RealEventListItemViewHolder) : super() {
        mode = 1
        this.item = item
        this.holder = holder
    }

    constructor(holder: RealEventListItemViewHolder, item: RecommendItemVO) : super() {
        mode = 0
        this.holder = holder
        this.item = item
    }

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // The drawer URL is the base URL configured for the current environment with a
                // fixed path appended.
                val url = "${
                    BoostServices.config(holder.itemView.context).baseUrls()
                        .get(BoostServices.config(holder.itemView.context).environment())
                }/app/example-f2e/example-events/event-options-drawer"
                // This is null when the head has no permission list, and then the permissions key
                // is left out of the map.
                val permissions = holder.eventModel.head.userPermissionList?.joinToString(
                    separator = ",",
                    transform = PermissionTransform
                )
                holder.eventModel.launchAction(
                    BindAdminActionsAction(
                        holder,
                        url,
                        buildMap<String, Any> {
                            put("eventId", item.itemId.toString())
                            put("isStar", true.toString())
                            put("poolId", holder.eventModel.head.poolInfo.asRealPoolInfo().poolId.toString())
                            item.title?.let { put("title", it) }
                            put("starMax", false.toString())
                            permissions?.let { put("permissions", it) }
                        },
                        item
                    )
                )
            }

            else -> {
                val placeId = item.placeId
                // An item with a null or empty place id makes the click do nothing.
                if (!placeId.isNullOrEmpty()) {
                    holder.eventModel.launchTask(
                        OpenMapByPlaceId(
                            holder,
                            placeId
                        )
                    )
                }
            }
        }
    }
}
