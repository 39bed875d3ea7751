/*
 * Runs one of several actions when a view is clicked, chosen by the integer type fixed at
 * construction; target must be of the class that type casts to, or the click fails with a
 * ClassCastException. Any type not matched, including 4, goes to ShippingMethod.prepare.
 */
package com.beldalix.fleamarket.post.common

import android.view.View
import com.beldalix.boost.widget.ToastShower
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.CancelledState
import com.beldalix.fleamarket.post.PostObserver
import com.beldalix.fleamarket.post.AiGeneratingState
import com.beldalix.fleamarket.post.AiRequestingState

class ActionClickListener2(
    @JvmField val target: Any?,
    @JvmField val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val titleBar = target as LightTitleBar
                titleBar.unitModel.launch { titleBar.close() }
            }
            1 -> Location.trackEnter(target as Location)
            2 -> PoolChannel.reportAndRefresh(target as PoolChannel)
            3 -> {
                val adapter = target as PoolAdapter
                // Selection is cleared before the callback gets null.
                adapter.model.selection.update(null)
                adapter.resultCallback(null)
            }
            5 -> ShareToPool.prepare(target as ShareToPool)
            else -> ShippingMethod.prepare(target as ShippingMethod)
        }
    }
}
