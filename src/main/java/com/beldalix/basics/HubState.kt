/*
 * Holds a listener set and two wrappers around one shared, nullable state flow. destroyFlow gets a
 * destroy action built from this holder, and listenFlow adds each listener it is given to
 * listeners.
 */
package com.beldalix.basics

import com.beldalix.core.ibasics.IHubState
import kotlinx.coroutines.flow.MutableStateFlow

class HubState(
    val destroyCallback: () -> Unit
) {
    // 存储所有监听器的集合
    val listeners = mutableSetOf<Any?>()
    val destroyFlow: DestroyFlow
    val listenFlow: ListenerFlow

    init {
        // 两个包装共享同一个状态流
        val state = MutableStateFlow<IHubState?>(null)
        destroyFlow = DestroyFlow(state, HubDestroyAction(this))
        listenFlow = ListenerFlow(state) { listener -> listeners.add(listener) }
    }
}
