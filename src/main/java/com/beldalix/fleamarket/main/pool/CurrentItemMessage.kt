/*
 * Builds a log line from the item index given at construction, formatting it only when invoked.
 */
package com.beldalix.fleamarket.main.pool

internal class CurrentItemMessage(private val index: Int) : () -> String {
    override fun invoke(): String = "Current item: $index"
}
