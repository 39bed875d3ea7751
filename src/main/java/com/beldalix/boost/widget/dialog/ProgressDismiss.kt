/*
 * Dismisses the dialog only while it is showing, and swallows any exception the dismissal throws.
 */
package com.beldalix.boost.widget.dialog

import androidx.appcompat.app.AlertDialog

internal class ProgressDismiss(
    private val dialog: AlertDialog
) : () -> Unit {
    override fun invoke() {
        runCatching {
            if (dialog.isShowing) dialog.dismiss()
        }
    }
}
