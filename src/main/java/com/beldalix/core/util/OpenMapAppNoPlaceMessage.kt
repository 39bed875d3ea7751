/*
 * Singleton supplier of a fixed missing-place-name log message.
 */
package com.beldalix.core.util

internal object OpenMapAppNoPlaceMessage : () -> String {
    override fun invoke(): String = "Must have place name!"
}
