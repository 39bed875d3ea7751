/*
 * Builds a callback that removes this observer from the hub while holding the observers lock.
 */
package com.beldalix.boost.modular

/**
 * 内部类 function
 *
 * 方法 : [UnitHub.observeEvent]
 */
@JvmSynthetic
internal fun UnitHubRemoveObserver(hub: UnitHub, observer: (Any?) -> Unit): () -> Unit = {
    synchronized(hub.observers) {
        hub.observers.remove(observer) // 移除观察者
    }
}
