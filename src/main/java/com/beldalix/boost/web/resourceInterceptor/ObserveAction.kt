/*
 * On invocation, attaches a lifecycle observer to the owner's web view, or destroys the owner if
 * it is no longer alive.
 */
package com.beldalix.boost.web.resourceInterceptor

internal class ObserveAction(private val owner: WebImageLoader) : Function0<Unit> {
    override fun invoke() {
        if (owner.isAlive) {
            owner.webView.lifecycle.addObserver(
                LoaderLifecycleObserver(owner)
            )
        } else owner.destroy()
    }
}
