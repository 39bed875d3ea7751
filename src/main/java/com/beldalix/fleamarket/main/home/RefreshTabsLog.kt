/*
 * Builds a log message lazily, formatting the value only when invoked.
 */
package com.beldalix.fleamarket.main.home

internal class RefreshTabsLog(private val value: Any) : () -> String {

    override fun invoke(): String {
        return "refresh tabs:${value}"
    }

}
