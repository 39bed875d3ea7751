/*
 * Invoked as a no-argument function to tear down one HubState and notify its listeners.
 */
package com.beldalix.basics

// 先执行销毁回调，再依次通知所有监听者
internal class HubDestroyAction(private val hub: HubState) : () -> Unit {
    override fun invoke() {
        hub.destroyCallback()
        hub.listeners.forEach {
            (it as () -> Unit).invoke()
        }
    }
}
