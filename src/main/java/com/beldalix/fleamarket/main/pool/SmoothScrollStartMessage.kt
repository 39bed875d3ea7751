/*
 * Formats the target position of a smooth scroll into a single log line.
 */
package com.beldalix.fleamarket.main.pool

internal class SmoothScrollStartMessage(private val position: Int) : () -> String {
    override fun invoke(): String = "smoothScrollToPosition: Start scroll to: $position"
}
