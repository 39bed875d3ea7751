/*
 * Forwards each click to one listener, and kind decides the argument: the view for 0 and 1, a
 * scrollTo-comment map for 2, and null otherwise.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View

class ClickDispatcher(private val kind: Int, private val listener: Function1<Any?, Unit?>): View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0, 1 -> {
                listener(view)
            }
            2 -> {
                listener(mapOf("scrollTo" to "comment"))
            }
            else -> {
                listener(null)
            }
        }
    }

}
