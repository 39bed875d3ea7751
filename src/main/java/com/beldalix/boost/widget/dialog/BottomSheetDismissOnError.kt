/*
 * Ignores the throwable. Only while the activity is at least STARTED does it log under the
 * EasyDialog tag and dismiss the bottom sheet. In any earlier state, or after the activity is
 * destroyed, it does nothing.
 */
package com.beldalix.boost.widget.dialog

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.beldalix.core.util.DebugLogger

internal class BottomSheetDismissOnError(
    private val act: AppCompatActivity,
    private val dialog: CommonBottomSheetDialog<Any>
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (act.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            DebugLogger.log("EasyDialog", false) {
                "act.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED), dismiss dialog with dialog.dismiss()"
            }
            dialog.dismiss()
        }
    }
}
