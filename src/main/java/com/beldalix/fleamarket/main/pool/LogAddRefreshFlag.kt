/*
 * Lazily builds the debug message for adding a refresh flag.
 */
package com.beldalix.fleamarket.main.pool

internal class LogAddRefreshFlag(private val refreshFlag: String) : () -> String {
    override fun invoke(): String = "addRefreshFlag:$refreshFlag"
}
