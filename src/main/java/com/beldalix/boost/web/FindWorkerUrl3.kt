package com.beldalix.boost.web

/**
 * Lazy log message supplier that yields the JS url as is.
 */
class FindWorkerUrl3(
    private val jsUrl: String,
    ) : () -> String {
    override fun invoke(): String = jsUrl
}
