/*
 * Dismisses at once if the host activity is resumed, otherwise attaches a DialogResumeObserver;
 * does nothing without hostActivity.
 */
package com.beldalix.boost.widget.dialog

import androidx.lifecycle.Lifecycle

internal class DismissWhenResumed<T>(private val dialog: CommonBottomSheetDialog<T>) : () -> Unit {
    override fun invoke() {
        if (dialog.hostActivity?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
            dialog.dismiss()
        } else {
            dialog.hostActivity?.lifecycle?.addObserver(
                DialogResumeObserver(dialog)
            )
        }
    }
}
