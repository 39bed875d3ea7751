/*
 * Single shared lambda returning fixed log text for starting web initialization.
 */
package com.beldalix.boost.web

internal object WebInitStartMessage : () -> String {
    override fun invoke(): String = "WebInit start..."
}
