/*
 * Singleton lambda returning the fixed log text for a login that refreshes the session id.
 */
package com.beldalix.basics.net

internal object LoginRefreshLogger : () -> String {
    override fun invoke(): String = "@@@@@@|try login to refresh sid"
}
