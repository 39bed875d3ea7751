/*
 * Returns the script URL prefixed with "jsUrl:" as a log label.
 */
package com.beldalix.boost.web

class FindWorkerLoadErrorLabel(
    private val jsUrl: String,
    ) : () -> String {
    override fun invoke(): String {
        return "jsUrl:" + jsUrl
    }
}
