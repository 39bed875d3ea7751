/*
 * Lazily builds the debug message for removing a refresh flag.
 */
package com.beldalix.fleamarket.main.pool

internal class LogRemoveRefreshFlag(private val refreshFlag: String) : () -> String {
    override fun invoke(): String = "removeRefreshFlag:$refreshFlag"
}
