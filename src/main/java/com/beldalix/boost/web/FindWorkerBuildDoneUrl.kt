/*
 * Holds a script URL and returns it unchanged on every call.
 */
package com.beldalix.boost.web

class FindWorkerBuildDoneUrl(
    private val jsUrl: String,
    ) : () -> String {
    override fun invoke(): String = jsUrl
}
