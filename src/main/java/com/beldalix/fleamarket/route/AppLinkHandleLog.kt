/*
 * Lazily builds a log line showing the handled scheme, plus the query and option maps as their
 * toString renders them.
 */
package com.beldalix.fleamarket.route

private class AppLinkHandleLog(
    private val scheme: String,
    private val query: Map<String, Any?>,
    private val opt: Map<String, Any?>,
) : () -> String {
    override fun invoke(): String {
        return "Middleware handle scheme: $scheme, query: $query, opt: $opt"
    }
}
