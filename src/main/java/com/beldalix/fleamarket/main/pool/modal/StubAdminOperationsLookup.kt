/*
 * Finds the admin operations layout in the panel's root view again on each call, with no caching.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.widget.LinearLayout

internal class StubAdminOperationsLookup(private val panel: EventListPanel) : () -> LinearLayout {

    override fun invoke(): LinearLayout {
        return panel.rootView.findViewById<LinearLayout>(R.id.event_admin_operations_layout)
    }
}
