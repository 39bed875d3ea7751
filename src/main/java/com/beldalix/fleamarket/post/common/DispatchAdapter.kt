/*
 * One Observer class whose kind chooses which view update a LiveData change triggers. It can
 * update image holder visibility from an AsyncState, the channel list's status panel from a load
 * state, or the selection marker on a tab or pool row. owner and target are untyped and are cast
 * per kind, so the caller must pass the pair that matches the kind; a mismatch throws
 * ClassCastException.
 */
package com.beldalix.fleamarket.post.common

import android.view.View
import androidx.lifecycle.Observer
import com.beldalix.fleamarket.dto.Pool
import com.beldalix.fleamarket.dto.PoolTab
import com.beldalix.fleamarket.post.AsyncState
import com.beldalix.fleamarket.post.AsyncStateBase
import com.beldalix.fleamarket.post.FailedState
import com.beldalix.fleamarket.post.InProgressState
import com.beldalix.fleamarket.post.SuccessState

// region Dispatch
class DispatchAdapter(val kind: Int, val owner: Any, val target: Any) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> ImageViewHolderBind6.updateVisibility(
                owner as ImageAdapter, target as ImageViewHolder, value as AsyncState
            )

            1 -> {
                val m = owner as PoolChannelModel
                val v = target as ChannelSelectView
                // A null state, or one that is not among the three below, matches no branch and
                // leaves the view unchanged.
                when (value as AsyncStateBase?) {
                    is SuccessState -> {
                        val channels = m.channels.value
                        // On success with no channels, the status panel shows the fixed empty icon
                        // and title. When channels exist, the panel is hidden.
                        if (channels.isNullOrEmpty()) {
                            v.statusView.visibility = View.VISIBLE
                            v.update(
                                icon = 2131231074, titleRes = 2131821019
                            )
                        } else {
                            v.statusView.visibility = View.GONE
                        }
                    }

                    is InProgressState -> {
                        val poolsList = m.channels.value
                        // While loading, the spinner panel shows only if no channels are loaded
                        // yet, so a reload over existing data keeps the list visible.
                        if (poolsList.isNullOrEmpty()) {
                            v.statusView.visibility = View.VISIBLE
                            v.update(
                                loading = true, titleRes = 2131820637
                            )
                        } else {
                            v.statusView.visibility = View.GONE
                        }
                    }

                    is FailedState -> {
                        v.statusView.visibility = View.VISIBLE
                        // Failure shows the panel whatever channels are loaded. Its button runs
                        // ChannelSelectRetry, which holds this model and view.
                        v.update(
                            icon = 2131231075,
                            titleRes = 2131820864,
                            subtitleRes = 2131820865,
                            buttonRes = 2131821093,
                            onClick = ChannelSelectRetry(m, v)
                        )
                    }
                }
            }

            // The divider shows only on the tab whose id equals the selected tab's id, and a null
            // selection hides it. The else branch does the same for a pool row's
            // selectedIndicator.
            2 -> (owner as TabViewHolder).divider.visibility =
                if ((value as PoolTab?)?.id == (target as PoolTab).id) View.VISIBLE else View.GONE

            else -> (owner as PoolViewHolder).selectedIndicator.visibility =
                if ((value as Pool?)?.id == (target as Pool).id) View.VISIBLE else View.GONE
        }
    }
}
// endregion
