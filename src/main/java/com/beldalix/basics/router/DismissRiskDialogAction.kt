package com.beldalix.basics.router

import android.widget.FrameLayout
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

// 弹框消失逻辑
internal class DismissRiskDialogAction(
    private val rootView: FrameLayout,
    private val dialog: RiskDialogView,
    private val url: String,
    private val continuation: CancellableContinuation<Boolean>,
) : () -> Unit {
    override fun invoke() {
        rootView.removeView(dialog)
        val cur = Router.riskDialog
        // Router.riskDialog is cleared only when its first element equals this url; any other value is left
        // as is.
        if (cur?.first == url) {
            Router.riskDialog = null
        }
        // 忽略resume时可能抛出的异常
        runCatching { continuation.resume(true) }
    }
}
