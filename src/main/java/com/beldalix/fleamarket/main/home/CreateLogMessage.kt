/*
 * Builds, on demand, a log text that reports a view type.
 */
package com.beldalix.fleamarket.main.home

internal class CreateLogMessage(private val viewType: Int) : () -> String {
    override fun invoke() = "viewType:$viewType"
}
