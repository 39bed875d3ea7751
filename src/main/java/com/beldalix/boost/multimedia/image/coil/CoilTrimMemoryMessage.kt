/*
 * Builds log text for a trim-memory event, so level 40 gives "onTrimMemory level:40".
 */
package com.beldalix.boost.multimedia.image.coil

internal class CoilTrimMemoryMessage(private val level: Int) : () -> String {
    override fun invoke() = "onTrimMemory level:$level"
}
