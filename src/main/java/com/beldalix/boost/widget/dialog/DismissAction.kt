/*
 * Defers dismissal through runOnMainThread, wrapping the dialog in DismissWhenResumed.
 */
package com.beldalix.boost.widget.dialog

import com.beldalix.core.util.EasyThread.runOnMainThread

internal class DismissAction<T>(private val dialog: CommonBottomSheetDialog<T>) : () -> Unit {
    override fun invoke() {
        runOnMainThread(DismissWhenResumed(dialog))
    }
}
