/*
 * Whatever throwable it receives, null included, this dismisses the alert dialog and then resumes
 * the suspended continuation with null.
 */
package com.beldalix.boost.widget.dialog

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CancellableContinuation

internal class AlertDismissHandler(
    private val alertDialog: AlertDialog,
    private val scc: CancellableContinuation<Any?>
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        alertDialog.dismiss()
        scc.resumeWith(Result.success(null))
    }
}
