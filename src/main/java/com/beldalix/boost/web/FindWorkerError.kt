/*
 * Joins a script URL and the throwable's message into one line; a null message prints as "null".
 */
package com.beldalix.boost.web

class FindWorkerError(
    private val jsUrl: String,
    private val error: Throwable,
    ) : () -> String {
    override fun invoke(): String {
        return "jsUrl:" + jsUrl + " message:" + error.message
    }
}
