/*
 * Routes a click to one of three actions picked by kind, after casting the untyped arguments and
 * view for that kind. Kind 0 counts taps and swaps two views' visibility, kind 1 calls a hide or
 * show callback, and kind 2 opens InvCodeVerifyModal content.
 */
package com.beldalix.boost

import android.view.View
import com.beldalix.fleamarket.main.pool.PoolHolder
import com.beldalix.fleamarket.main.pool.modal.InvCodeVerifyModal
import com.beldalix.fleamarket.post.common.ShippingMethodView
import java.util.concurrent.atomic.AtomicInteger

class DispatchClickListener(val firstArg: Any?,
                            val kind: Int,
                            val view: Any?,
                            val secondArg: Any?) : android.view.View.OnClickListener {

    /**
     * Builds a kind 1 listener, with the hide lambda in firstArg and the show lambda in secondArg.
     */
    constructor(view: View, doHide: () -> Unit, doShow: () -> Unit) : this(doHide, 1, view, doShow)

    override fun onClick(clicked: android.view.View?) {
        when (kind) {
            0 -> {
                val count = firstArg as AtomicInteger
                val hidden = view as View
                val shown = secondArg as View
                // The count goes up before the check, so the swap first happens on the seventh
                // click; later clicks set the same visibilities again.
                if (count.addAndGet(1) > 6) {
                    hidden.visibility = View.GONE
                    shown.visibility = View.VISIBLE
                }
            }
            1 -> {
                val target = view as View
                val hide = firstArg as () -> Unit
                val show = secondArg as () -> Unit
                // A view that is INVISIBLE or GONE both count as not visible, so either one calls
                // show.
                if (target.visibility == View.VISIBLE) hide() else show()
            }
            2 -> {
                val onCode = firstArg as (String) -> Unit
                val anchor = view as View
                val pool = secondArg as PoolHolder
                InvCodeVerifyModal.launchContent(onCode, anchor, pool)
            }
            else -> {}
        }
    }
}
