/*
 * Formats the measured layout duration, in milliseconds, as a log message.
 */
package com.beldalix.fleamarket.common.share.saveImage

internal class LayoutCompletedMessage(private val layoutDuration: Long) : () -> String {
    override fun invoke(): String {
        return "layout completed, duration: ${layoutDuration}ms"
    }
}
