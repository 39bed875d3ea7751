/*
 * Holds the loading row of the event list: its loading indicator, found lazily, the event model
 * and a listener bound to this holder.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.modal.FishPoolStarredEventModal.EventListModel

class LoadingViewHolder(itemView: View, model: EventListModel) :
    BaseEventViewHolder(itemView) {

    val eventModel = model
    val indicator by lazy { itemView.findViewById<View>(R.id.loading_view) }
    val retryListener = ViewHolderListener(this, 1)
}
