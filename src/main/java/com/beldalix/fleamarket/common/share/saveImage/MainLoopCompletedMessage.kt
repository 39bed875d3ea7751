/*
 * Formats the total main-loop duration, in milliseconds, as a log message.
 */
package com.beldalix.fleamarket.common.share.saveImage

internal class MainLoopCompletedMessage(private val totalDuration: Long) : () -> String {
    override fun invoke(): String {
        return "mainLoop completed, total duration: ${totalDuration}ms"
    }
}
