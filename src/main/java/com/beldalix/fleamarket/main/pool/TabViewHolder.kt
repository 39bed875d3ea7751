/*
 * Caches one tab item's title, subtitle and divider views. unbindCallback holds the cleanup that
 * PoolMultiTabAdapter stores at each bind and runs at the start of the next.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.widget.IGFText

class TabViewHolder(
    val adapter: PoolMultiTabAdapter,
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    val titleText = itemView.findViewById<IGFText>(R.id.fmlTabs_tab_title)
    val subtitleText = itemView.findViewById<IGFText>(R.id.fmlTabs_tab_subtitle)
    val divider = itemView.findViewById<View>(R.id.fmlTabs_tab_divider)

    var unbindCallback: (()->Unit)? = null

    companion object {
        const val defaultViewType = 0
    }
}
