/*
 * Finds the feeds RecyclerView in the panel's root view on every call, so callers fetch it when
 * needed rather than holding it.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.recyclerview.widget.RecyclerView
import com.beldalix.fleamarket.R

internal class EventContainerLookup(private val panel: EventListPanel) : () -> RecyclerView {

    override fun invoke(): RecyclerView {
        return panel.rootView.findViewById<RecyclerView>(R.id.feeds_recycler_view)
    }
}
