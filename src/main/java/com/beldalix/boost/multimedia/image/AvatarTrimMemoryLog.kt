/*
 * Builds the trim-memory log line from the level passed in at construction.
 */
package com.beldalix.boost.multimedia.image

/**
 * Print onTrimMemory logs
 */
internal class AvatarTrimMemoryLog(private val level: Int) : () -> String {
    override fun invoke(): String {
        return "onTrimMemory level:${level}"
    }
}
