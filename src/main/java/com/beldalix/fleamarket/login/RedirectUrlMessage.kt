/*
 * Returns the stored URL with a redirect: prefix on each invocation.
 */
package com.beldalix.fleamarket.login

class RedirectUrlMessage(private val url: String) : () -> String {
    override fun invoke(): String = "redirect:$url"
}
