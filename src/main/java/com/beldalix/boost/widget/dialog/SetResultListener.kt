/*
 * Passes the result to resultCallback, if one is set, then dismisses through the callbacks'
 * DismissAction.
 */
package com.beldalix.boost.widget.dialog

internal class SetResultListener<T>(
    private val dialog: CommonBottomSheetDialog<T>,
    private val callbacks: BottomSheetCallbacks<T>
) : (T?) -> Unit {
    override fun invoke(result: T?) {
        dialog.resultCallback?.invoke(result)
        callbacks.dismiss.invoke()
    }
}
