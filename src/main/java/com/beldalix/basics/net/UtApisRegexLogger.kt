/*
 * Lazily builds the log line naming the API regex in use.
 */
package com.beldalix.basics.net

internal class UtApisRegexLogger(private val utApisRegex: String?) : () -> String {
    override fun invoke(): String = "use utApisRegex:$utApisRegex"
}
