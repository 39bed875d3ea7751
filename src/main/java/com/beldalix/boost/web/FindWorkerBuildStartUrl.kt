/*
 * Holds a script URL and returns it unchanged on every call.
 */
package com.beldalix.boost.web

class FindWorkerBuildStartUrl(
    private val jsUrl: String,
    ) : () -> String {
    override fun invoke(): String = jsUrl
}
