/*
 * Deferred log text: GPS error label followed by e.message, "null" if absent.
 */
package com.beldalix.core.util


internal class LocationOnceGpsError(private val e: Throwable) : () -> String {
    override fun invoke(): String =
        StringBuilder("use GPS error:").append(e.message).toString()
}
