/*
 * Lazily builds a log line labelled as a result for any value.
 */
package com.beldalix.fleamarket.main.pool

internal class ResultLog(private val item: Any?) : () -> String {
	override fun invoke(): String = "Result: $item"
}
