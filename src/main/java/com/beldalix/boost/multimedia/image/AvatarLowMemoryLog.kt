/*
 * Supplies the fixed text onLowMemory as a log message built on demand.
 */
package com.beldalix.boost.multimedia.image

/**
 * Print onLowMemory logs
 */
internal object AvatarLowMemoryLog : () -> String {
    override fun invoke(): String {
        return "onLowMemory"
    }
}
