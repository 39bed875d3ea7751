/*
 * Supplies the fixed text "onLowMemory" as a string-returning function object.
 */
package com.beldalix.boost.multimedia.image.coil

internal object CoilLowMemoryMessage : () -> String {
    override fun invoke() = "onLowMemory"
}
