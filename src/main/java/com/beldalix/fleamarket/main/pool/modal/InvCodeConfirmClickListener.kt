/*
 * Holds six untyped arguments and, on click, casts each to its expected type and hands them, with
 * the clicked view, to InvCodeVerifyModal.onConfirmClick.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import android.widget.EditText
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.fleamarket.main.pool.PoolDetailItem

// The invitation-code kind of home's BannerClickListener (kind 1), beside the builder that creates it.
class InvCodeConfirmClickListener(val banner: Any, val feed: Any, val holder: Any, val context: Any, val model: Any, val utArgs: Any) :
    View.OnClickListener {
    override fun onClick(v: View?) {
                // Each cast throws ClassCastException if the creator passed the wrong type.
                val anchor = banner as View
                val fxn = feed as EditText
                @Suppress("UNCHECKED_CAST")
                val adapter = holder as (suspend kotlinx.coroutines.CoroutineScope.() -> Unit) -> kotlinx.coroutines.Job
                val itemView = context as PoolDetailItem
                @Suppress("UNCHECKED_CAST")
                val velocityY = model as com.beldalix.boost.widget.dialog.BottomSheetCallbacks<Boolean>
                val cardView = utArgs as View
                // Throws NullPointerException if onClick gets a null view.
                InvCodeVerifyModal.onConfirmClick(anchor, fxn, adapter, itemView, velocityY, cardView, v!!)
    }
}
