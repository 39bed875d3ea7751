package com.beldalix.boost.widget

import android.view.View

/** The container of a chat content ([Selectable.controller]). */
interface Layoutable {
    /** The content [view] is attached to the window. */
    fun onContentAttached(view: View)
}
