package com.beldalix.boost.modular


/**
 * 内部类 function
 *
 * 方法 : [UnitHub.watchBatch]
 */
private fun UnitHubRemoveBatchWatcher(hub: UnitHub, watcher: Watcher) = {
    hub.watchers.remove(watcher)
    watcher.detach?.invoke()
    watcher.detach = null // 释放引用
}
