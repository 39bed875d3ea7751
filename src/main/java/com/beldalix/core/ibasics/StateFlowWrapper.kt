package com.beldalix.core.ibasics

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes a MutableStateFlow of IHubState? as a read-only StateFlow. Collection, replay cache and
 * current value are all forwarded to it, and subclasses cannot override them.
 */
abstract class StateFlowWrapper(
    flow: MutableStateFlow<IHubState?>
) : StateFlow<IHubState?> {

    @JvmField
    val flow: StateFlow<IHubState?> = flow

    final override suspend fun collect(collector: FlowCollector<IHubState?>): Nothing = flow.collect(collector)

    final override val replayCache: List<IHubState?>
        get() = flow.replayCache

    final override val value: IHubState?
        get() = flow.value
}
