package com.beldalix.boost.web

/**
 * Lazy log message that prefixes the JS url with "jsUrl:".
 */
class FindWorkerLabel2(
    private val jsUrl: String,
    ) : () -> String {
    override fun invoke(): String {
        return "jsUrl:" + jsUrl
    }
}
