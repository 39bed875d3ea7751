/*
 * Fixed log text for a link that gets passed on unhandled.
 */
package com.beldalix.fleamarket.route

private object AppLinkNotAppLinkMessage : () -> String {
    override fun invoke(): String {
        return "AppLinkMiddleware: seems not to be an AppLink, call next middleware."
    }
}
