/*
 * Passes a change of a feeds keeper's hasNext flag (kind 0) or of its showState (any other kind)
 * to one setup callback, pairing the changed value with the keeper's current other value.
 */
package com.beldalix.fleamarket.main.home

import androidx.lifecycle.Observer
import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.FlowState
import com.beldalix.boost.SessionBoundRoute
import com.beldalix.boost.SortUpdate

class BottomLoadObserver(
    private val setup: (Boolean, FlowState) -> Unit,
    private val keeper: FeedsKeeper<*>,
    private val kind: Int,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val hasNext = value as Boolean
                val state = keeper.showState.value as FlowState? ?: SortUpdate(SessionBoundRoute())
                setup(hasNext, state)
            }
            else -> {
                val state = value as FlowState
                // Until hasNext has a value, the footer assumes more pages exist.
                val hasNext = keeper.hasNext.value ?: true
                setup(hasNext, state)
            }
        }
    }
}
