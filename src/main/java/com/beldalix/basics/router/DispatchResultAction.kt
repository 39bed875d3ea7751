/*
 * Deferred call that asks the owner to dispatch the stored activity's result.
 */
package com.beldalix.basics.router

import android.app.Activity

internal class DispatchResultAction(
    private val owner: RouterActivityCallbacks,
    private val act: Activity,
) : () -> Unit {
    override fun invoke() = owner.dispatchResult(act)
}
