/*
 * A row holder that exposes the PoolFeeds view found under id feeds.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FeedsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val feeds: PoolFeeds = view.findViewById(R.id.feeds)
}
