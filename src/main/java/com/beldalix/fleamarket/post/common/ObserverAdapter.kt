/*
 * Drives a pool-selection view with one observer class whose constructor order fixes a mode. Mode
 * 0 shows a queued status only while loading with no pools yet; mode 1 feeds the list adapter.
 */
package com.beldalix.fleamarket.post.common

import android.view.View
import androidx.lifecycle.Observer
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.post.AsyncStateBase
import com.beldalix.fleamarket.post.InProgressState

/**
 * Shared observer for [PoolSelectView]. The constructor order picks the mode:
 * (model, host) observes the loading state, (host, model) observes the pool list.
 */
class ObserverAdapter : Observer<Any?> {

    /**
     * 0 selects loading-state handling and 1 selects list handling. It is set once by the
     * constructor.
     */
    val mode: Int
    val host: PoolSelectView
    val model: SharePoolViewModel

    constructor(model: SharePoolViewModel, host: PoolSelectView) {
        this.mode = 0
        this.model = model
        this.host = host
    }

    constructor(host: PoolSelectView, model: SharePoolViewModel) {
        this.mode = 1
        this.host = host
        this.model = model
    }

    override fun onChanged(o: Any?) {
        when (mode) {
            0 -> {
                // In mode 0 the value must be an AsyncStateBase, or this cast throws.
                val state = o as AsyncStateBase
                if (state is InProgressState) {
                    // Status shows only when nothing is listed yet, so a reload over existing
                    // pools keeps the list visible.
                    if (model.poolsLiveData.value.isNullOrEmpty()) {
                        host.statusView.visibility = View.VISIBLE
                        host.icon.visibility = View.GONE
                        run {
                            host.progress.visibility = View.VISIBLE
                            host.text.visibility = View.VISIBLE
                            host.text.text = host.context.getString(R.string.request_queue)
                        } ?: run {
                            host.text.visibility = View.GONE
                        }
                        host.subText.visibility = View.GONE
                        host.action.visibility = View.GONE
                    } else {
                        host.statusView.visibility = View.GONE
                    }
                } else {
                    host.statusView.visibility = View.GONE
                }
            }
            else -> {
                val pools = model.defaultPool
                // The default pool always comes first, so received [a, b] becomes [default, a, b].
                host.adapter.submitList((listOf(pools) + o as List<Pool>))
            }
        }
    }
}
