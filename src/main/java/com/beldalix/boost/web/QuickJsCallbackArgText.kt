/*
 * Turns a nullable argument into text; a null argument yields the string null.
 */
package com.beldalix.boost.web

internal class QuickJsCallbackArgText(private val arg: String?): () -> String {
    override fun invoke(): String = arg.toString()
}
