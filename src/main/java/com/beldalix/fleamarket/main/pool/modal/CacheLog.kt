/*
 * Builds a log line about stored operations read from cache, only when invoked.
 */
package com.beldalix.fleamarket.main.pool.modal

internal class CacheLog(private val storageResult: String) : () -> String {
    override fun invoke(): String = "Operations from cache: $storageResult"
}
