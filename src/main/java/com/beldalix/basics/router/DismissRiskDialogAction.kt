package com.beldalix.basics.router

import android.widget.FrameLayout
import com.facebook.appevents.internal.d_2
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
        val cur = d_2.a_4
        // d_2.a_4 is cleared only when its first element equals this url; any other value is left
        // as is.
        if ((cur?.first as String?) == url) {
            d_2.a_4 = null
        }
        // 忽略resume时可能抛出的异常
        runCatching { continuation.resume(true) }
    }
}
