/*
 * Finds the announcement RecyclerView under the view holder's root view by id each time it is
 * invoked.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.recyclerview.widget.RecyclerView
import com.beldalix.fleamarket.R

private class ContainerLookup(private val viewHolder: AnnouncementViewHolder) : () -> RecyclerView {
    override fun invoke(): RecyclerView = viewHolder.rootView.findViewById(R.id.announcement_container)
}
