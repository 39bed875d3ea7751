/*
 * A stateless function object that simply runs whatever callback it receives.
 */
package com.beldalix.boost.multimedia.selector

/**
 * 列表项重置时执行登记的回调。
 */
internal object ResetCallbackInvoker : (() -> Unit) -> Unit {
    override fun invoke(callback: () -> Unit) {
        callback()
    }
}
