/*
 * Holds the views of one starred-event row, looked up once when the holder is constructed so
 * binding code can reach them as fields. It also keeps the event model, which
 * ItemActionClickListener reaches through the holder to launch actions and read the pool head.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import android.widget.FrameLayout
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFLinearLayout
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.modal.FishPoolStarredEventModal.EventListModel

class RealEventListItemViewHolder(itemView: View, model: EventListModel) :
    BaseEventViewHolder(itemView) {
    val HIDE_AVATAR_KEY = "__HIDE_AVATAR__"

    val eventModel = model

    init {
        // These views are looked up but not kept
        val outerLayout = itemView.findViewById<IGFLinearLayout>(2131362094)
        val innerLayout = itemView.findViewById<IGFLinearLayout>(2131362329)
        val labelText = itemView.findViewById<IGFText>(2131362323)
    }

    val avatar = itemView.findViewById<IGFImage>(R.id.star_user_avatar)
    val nameText = itemView.findViewById<IGFText>(R.id.star_user_name)
    val adminBadge = itemView.findViewById<View>(R.id.special_admin_chip)
    val titleText: IGFText = itemView.findViewById(R.id.star_event_title)
    val subtitleText: IGFText = itemView.findViewById(R.id.sub_star_event_title)
    val timeText: IGFText = itemView.findViewById(R.id.star_time)
    val actionRow = itemView.findViewById<View>(R.id.star_action)
    /**
     * Four image slots in fixed order, so index zero to three maps to image 01 through 04.
     */
    val images = listOf<IGFImage>(
        itemView.findViewById(R.id.star_item_image_01),
        itemView.findViewById(R.id.star_item_image_02),
        itemView.findViewById(R.id.star_item_image_03),
        itemView.findViewById(R.id.star_item_image_04)
    )
    val statusText: IGFText = itemView.findViewById(R.id.star_state)
    val container: FrameLayout = itemView.findViewById(R.id.item_eater)
}
