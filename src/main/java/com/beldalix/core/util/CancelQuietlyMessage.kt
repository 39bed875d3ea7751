/*
 * Supplies one constant log message as a lazily invoked string provider.
 */
package com.beldalix.core.util

/**
 * cancelQuietly 的日志消息.
 */
private object CancelQuietlyMessage : () -> String {
    override fun invoke() = "Canceling am empty CoroutineScope."
}
