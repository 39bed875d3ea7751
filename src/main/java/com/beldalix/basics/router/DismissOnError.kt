/*
 * Adapts dismiss to a Throwable callback; the Throwable, even a null one, is ignored.
 */
package com.beldalix.basics.router

// 收到Throwable回调时同样关闭弹框
internal class DismissOnError(
    private val dismiss: () -> Unit,
) : (Throwable?) -> Unit {

    override fun invoke(p1: Throwable?) {
        dismiss()
    }
}
