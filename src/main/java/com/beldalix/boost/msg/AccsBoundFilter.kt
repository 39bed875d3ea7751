/*
 * Passes only Bound bind states on to the wrapped collector and drops every other
 * AccsUserBindState value unseen.
 */
package com.beldalix.boost.msg

import com.beldalix.core.ibasics.AccsUserBindState
import kotlinx.coroutines.flow.FlowCollector

internal class AccsBoundFilter(
    private val upstream: FlowCollector<AccsUserBindState>
) : FlowCollector<AccsUserBindState> {
    override suspend fun emit(value: AccsUserBindState) {
        if (value is AccsUserBindState.Bound) upstream.emit(value)
    }
}
