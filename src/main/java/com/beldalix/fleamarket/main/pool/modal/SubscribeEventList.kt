/*
 * Submits each emitted EventItemHolder's items to the list adapter and passes a follow-up runnable
 * with the submission. onItemsChanged updates the panel and posts another step only when a scroll
 * is possible.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.core.util.DebugLogger

internal class SubscribeEventList(private val panel: EventListPanel) : (EventItemHolder) -> Unit {

    companion object {
        // Runs once the submitted list is committed; schedules a scroll if one is requested.
        fun onItemsChanged(panel: EventListPanel, item: EventItemHolder) {
            panel.updateList(item.items)
            // An empty list has nothing to scroll to, and scrollToItem needs a non-null position.
            if (item.items.isNotEmpty() && item.scrollToPosition != null) {
                // Posting defers the scroll until work already queued on the view, such as layout,
                // has run.
                panel.getRecyclerView().post(EventBindRunnable(1, panel, item))
            }
        }

        fun scrollToItem(panel: EventListPanel, item: EventItemHolder) {
            // Throws if no position was requested, so callers check first, as onItemsChanged does.
            val scrollTo = item.scrollToPosition!!
        panel.getRecyclerView().scrollToPosition(scrollTo)
        DebugLogger.log("FishPoolStarEventModal", false, { "Scroll to position: ${item.scrollToPosition}" })
        }
    }

    override fun invoke(it: EventItemHolder) {
        // If this adapter is null or not an EventListAdapter, the safe cast yields null and the
        // items are silently dropped.
        val adapter = panel.getRecyclerView().adapter
        (adapter as? EventListAdapter)?.submitList(it.items, EventBindRunnable(0, panel, it))
    }
}
