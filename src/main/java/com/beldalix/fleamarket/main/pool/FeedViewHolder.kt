/*
 * Holds the DiscoveryFeeds view from one inflated feed item, looked up once per holder.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val feeds: DiscoveryFeeds =
        view.findViewById(R.id.discovery_tab_feeds)
}
