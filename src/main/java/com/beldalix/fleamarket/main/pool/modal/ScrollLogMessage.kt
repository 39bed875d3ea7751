/*
 * Formats a log message with the holder's requested scroll position, only when invoked.
 */
package com.beldalix.fleamarket.main.pool.modal

internal class ScrollLogMessage(private val item: EventItemHolder) : () -> String {

    override fun invoke(): String {
        return "Scroll to position: ${item.scrollToPosition}"
    }
}
