/*
 * Function object producing the page-started log line for a URL.
 */
package com.beldalix.boost.web

internal class PageStartedLog(private val url: String) : () -> String {
    override fun invoke(): String {
        return "page started url:${url}"
    }
}
