/*
 * Formats the layout start timestamp as a log message.
 */
package com.beldalix.fleamarket.common.share.saveImage

internal class LayoutStartMessage(private val layoutStartTime: Long) : () -> String {
    override fun invoke(): String {
        return "layout started at: $layoutStartTime"
    }
}
