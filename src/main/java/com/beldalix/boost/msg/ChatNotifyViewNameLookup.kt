/*
 * Each call finds the txtTitle TextView inside the view's content, without caching it.
 */
package com.beldalix.boost.msg

import android.widget.TextView
import com.beldalix.boost.R

private class ChatNotifyViewNameLookup(
    private val view: ChatNotifyView,
) : () -> TextView {
    override fun invoke(): TextView = view.content.findViewById(R.id.txtTitle)
}
