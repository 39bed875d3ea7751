/*
 * Supplies the fixed text that CommonBottomSheetDialog.onDismiss passes to DebugLogger.
 */
package com.beldalix.boost.widget.dialog

internal object OnDismissMessage : () -> String {
    override fun invoke(): String = "onDismiss"
}
