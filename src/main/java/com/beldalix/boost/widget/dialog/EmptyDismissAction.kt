/*
 * A shared no-op action, the default dismissListener of CommonBottomSheetDialog2.
 */
package com.beldalix.boost.widget.dialog

internal object EmptyDismissAction : () -> Unit {
    override fun invoke() = Unit
}
