package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

internal class PrepareAction(
    private val buildContext: BottomSheetCallbacks
) : () -> Unit {

    /**
     * Throws ClassCastException unless the callbacks object is a BottomSheetAction.
     */
    override fun invoke() = (buildContext as BottomSheetAction).dismissAction()
}
