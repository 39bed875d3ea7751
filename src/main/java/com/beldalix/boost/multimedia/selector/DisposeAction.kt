/*
 * Wraps a Coil Disposable as a no-argument callback; invoking it cancels that image request.
 */
package com.beldalix.boost.multimedia.selector

import coil.request.Disposable

/**
 * 取消 Coil 的异步请求。
 */
internal class DisposeAction(
    private val disposable: Disposable
) : () -> Unit {
    override fun invoke() {
        disposable.dispose()
    }
}
