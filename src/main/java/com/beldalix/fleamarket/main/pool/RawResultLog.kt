/*
 * Lazily builds a log line for any raw value, null included.
 */
package com.beldalix.fleamarket.main.pool

internal class RawResultLog(private val raw: Any?) : () -> String {
	override fun invoke(): String = "Raw result: $raw"
}
