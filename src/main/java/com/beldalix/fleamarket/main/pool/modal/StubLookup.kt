/*
 * Looks up event_no_feeds_layout in the panel's root view each time it is invoked.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.widget.LinearLayout

internal class StubLookup(private val panel: EventListPanel) : () -> LinearLayout {

    override fun invoke(): LinearLayout {
        return panel.rootView.findViewById<LinearLayout>(R.id.event_no_feeds_layout)
    }
}
