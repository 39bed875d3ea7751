/*
 * Removes a named middleware under the middleware lock, then flags the chain so the next open
 * re-sorts it.
 */
package com.beldalix.basics.router

internal class RemoveMiddleWareAction(private val name: String) : () -> Unit {
    override fun invoke() {
        synchronized(Router.middleWares) {
            Router.middleWares.remove(name)
            Router.middleWaresNeedSort.set(true)
        }
    }
}
