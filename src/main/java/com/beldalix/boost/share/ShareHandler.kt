/*
 * Adapts three Kotlin lambdas to the Facebook SDK share callback: success drops the Sharer.Result,
 * and errors pass their FacebookException on as a plain Throwable.
 */
package com.beldalix.boost.share

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer

class ShareHandler(
    onCancel: () -> Unit,
    onSuccess: () -> Unit,
    onFailure: (Throwable) -> Unit
) : FacebookCallback<Sharer.Result> {
    /**
     * Success and failure targets are var, so they can be swapped after construction; the cancel
     * target stays fixed.
     */
    var onSuccessCallback: () -> Unit = {}
    var onFailureCallback: (Throwable) -> Unit = {}
    val onCancelCallback: () -> Unit

    init {
        onSuccessCallback = onSuccess
        onFailureCallback = onFailure
        onCancelCallback = onCancel
    }

    override fun onSuccess(result: Sharer.Result) = onSuccessCallback()

    override fun onCancel() = onCancelCallback()

    override fun onError(error: FacebookException) = onFailureCallback(error)
}
