/*
 * Deferred log text: network error label plus e.message, "null" when absent.
 */
package com.beldalix.core.util


internal class LocationOnceNetworkError(private val e: Throwable) : () -> String {
    override fun invoke(): String =
        StringBuilder("use Network error:").append(e.message).toString()
}
