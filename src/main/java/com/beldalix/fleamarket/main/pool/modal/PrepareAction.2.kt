/*
 * Dismisses a bottom sheet by casting the given action to BottomSheetCallbacks and invoking its
 * dismissAction when called.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

internal class PrepareAction(private val buildContext: BottomSheetAction) : () -> Unit {
    override fun invoke() {
        (buildContext as BottomSheetCallbacks).dismissAction.invoke()
    }
}
