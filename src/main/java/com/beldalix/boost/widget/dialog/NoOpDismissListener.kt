/*
 * A shared no-op listener that ignores its argument, used for BottomSheetCallbacks.onDismiss.
 */
package com.beldalix.boost.widget.dialog

internal object NoOpDismissListener : (Any?) -> Unit {
    override fun invoke(result: Any?) = Unit
}
