/*
 * Forwards only Foreground app states to the wrapped collector, dropping every other AppActive
 * value unseen.
 */
package com.beldalix.boost.msg

import com.beldalix.core.ibasics.AppActive
import kotlinx.coroutines.flow.FlowCollector

internal class ForegroundFilter(
    private val upstream: FlowCollector<AppActive>
) : FlowCollector<AppActive> {
    override suspend fun emit(value: AppActive) {
        if (value is AppActive.Foreground) upstream.emit(value)
    }
}
