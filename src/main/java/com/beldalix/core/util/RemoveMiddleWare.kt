/*
 * A callback that removes the sink stored under its name from AppLogger.sinks while holding that
 * collection's lock.
 */
package com.beldalix.core.util

/**
 * 移除中间件
 */
internal class RemoveMiddleWare(private val name: String) : () -> Unit {
    override fun invoke() {
        synchronized(AppLogger.sinks) {
            AppLogger.sinks.remove(name)
            Unit
        }
    }
}
