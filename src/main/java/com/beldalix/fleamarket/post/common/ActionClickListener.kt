/*
 * Routes a click by kind: 0 goes to ImageViewHolderOnState1's empty-slot handler, 1 finishes the
 * hosting Activity, and any other kind does nothing.
 */
package com.beldalix.fleamarket.post.common

import android.app.Activity
import android.view.View

class ActionClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> ImageViewHolderOnState1.onEmptyClick(v)
            // The view must be non-null and its context must be an Activity, or this throws.
            1 -> (v!!.context as Activity).finish()
            // Clicks are consumed without any action
            2 -> {}
            else -> {}
        }
    }
}
