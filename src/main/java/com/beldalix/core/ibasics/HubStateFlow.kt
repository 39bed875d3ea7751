/*
 * Wraps a MutableStateFlow of nullable hub states and forwards each member to it, so collectors,
 * replay cache and subscription count all reflect the wrapped flow. Every override is final.
 * Assigning value goes through updateState, while emit, tryEmit and compareAndSet reach the
 * wrapped flow directly.
 */
package com.beldalix.core.ibasics

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow


abstract class HubStateFlow(flow: MutableStateFlow<IHubState?>) : MutableStateFlow<IHubState?> {
    private val delegate = flow

    final override suspend fun collect(collector: FlowCollector<IHubState?>): Nothing {
        delegate.collect(collector)
    }

    final override val replayCache: List<IHubState?>
        get() = delegate.replayCache

    final override fun resetReplayCache() {
        delegate.resetReplayCache()
    }

    final override var value: IHubState?
        get() = delegate.value
        set(value) {
            // Assigning value and calling updateState both store into the wrapped flow the same
            // way.
            updateState(value)
        }

    final override fun tryEmit(value: IHubState?): Boolean {
        return delegate.tryEmit(value)
    }

    final override val subscriptionCount: StateFlow<Int>
        get() = delegate.subscriptionCount

    final override suspend fun emit(value: IHubState?) {
        delegate.emit(value)
    }

    final override fun compareAndSet(expect: IHubState?, update: IHubState?): Boolean {
        return delegate.compareAndSet(expect, update)
    }

    fun updateState(state: IHubState?) {
        delegate.value = state
    }
}
