/*
 * Builds the debug log text that names a middleware being added.
 */
package com.beldalix.basics.router

internal class AddMiddleWareLogMessage(private val name: String) : () -> String {
    override fun invoke() = "add MiddleWare:${name}"
}
