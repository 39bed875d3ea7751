/*
 * Fixed log text for a null client route scheme, which hands handling onward.
 */
package com.beldalix.fleamarket.route

private object AppLinkNullSchemeMessage : () -> String {
    override fun invoke(): String {
        return "AppLinkMiddleware: clientRouteScheme is null, seems not to be an AppLink, call next middleware."
    }
}
