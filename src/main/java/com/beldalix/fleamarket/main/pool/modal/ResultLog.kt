/*
 * Builds a result log line when invoked; a null value prints as "null".
 */
package com.beldalix.fleamarket.main.pool.modal

internal class ResultLog(private val data : String?) : () -> String {
    override fun invoke(): String = "Result: $data"
}
