/*
 * Copies the hub-state array into a List and emits that list, so downstream collectors receive a
 * list rather than the array.
 */
package com.beldalix.boost.msg

import com.beldalix.core.ibasics.IHubState
import kotlinx.coroutines.flow.FlowCollector

internal class InitSyncCombineEmitter {
    suspend fun invoke(
        collector: FlowCollector<List<IHubState>>,
        values: Array<IHubState>
    ) {
        collector.emit(values.toList())
    }
}
