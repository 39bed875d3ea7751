package com.beldalix.boost.modular


/**
 * 内部类 function
 *
 * 方法 : [UnitHub.provide]
 */
private fun UnitHubRemoveProvider(hub: UnitHub, provider: Any) = {
    hub.providers.remove(provider) // 移除
    hub.providers.snapshot()?.run { // 刷新引用
        // Watchers refresh only when providers still yield a non-null snapshot.
        hub.watchers.snapshot()?.forEach { // 通知观察者刷新
            it.refresh(this)
        }
    }
}
