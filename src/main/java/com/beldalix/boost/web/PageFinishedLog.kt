/*
 * Function object producing the page-finished log line for a URL.
 */
package com.beldalix.boost.web

internal class PageFinishedLog(private val url: String) : () -> String {
    override fun invoke(): String {
        return "page finished url:${url}"
    }
}
