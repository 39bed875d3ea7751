package com.beldalix.boost.widget.dialog

import kotlinx.coroutines.CancellableContinuation

internal class BottomSheetResultForwarder(
    private val scc: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    /**
     * Passes the sheet's result through unchanged, null included, to the suspended caller.
     */
    override fun invoke(result: Any?) {
        // Resume only once, while the continuation is still waiting.
        if (scc.isActive && !scc.isCompleted) {
            scc.resumeWith(Result.success(result))
        }
    }
}
