package com.beldalix.core.util

/**
 * 移除中间件
 */
internal class RemoveMiddleWare(private val name: String) : () -> Unit {
    override fun invoke() {
        val h = AppLogger.sinks
        val s = name
        // Locks on the sinks map itself, so any other access to it must take the same lock.
        synchronized(h) {
            h.remove(s)
            Unit
        }
    }
}
