/*
 * Wraps a bottom sheet's callbacks as a plain no-argument function, so the sheet can be closed
 * from any () -> Unit handler.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

internal class PrepareAction(
    private val buildContext: BottomSheetCallbacks<*>
) : () -> Unit {

    /**
     * Dismisses the sheet through its callbacks' dismiss.
     */
    override fun invoke() = buildContext.dismiss()
}
