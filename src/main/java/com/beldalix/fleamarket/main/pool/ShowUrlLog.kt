/*
 * Lazily builds the log line naming the URL an event modal shows.
 */
package com.beldalix.fleamarket.main.pool

internal class ShowUrlLog(private val url: String) : () -> String {
	override fun invoke(): String = "Show event modal with url: $url"
}
