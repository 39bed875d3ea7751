package com.beldalix.boost.payment

import android.content.Context
import com.beldalix.boost.appEnv
import com.beldalix.boost.globalRun
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.compatibility.CompatManager
import com.beldalix.boost.compatibility.CompatState
import com.beldalix.boost.compatibility.cases.AMSPayment
import com.beldalix.core.ibasics.IAMSPayment
import com.beldalix.core.ibasics.SmartRunAble
import com.beldalix.core.util.DebugLogger

class PaymentInit : SmartRunAble<Unit> {
    override suspend fun run(ctx: Context) {
        // When the app environment is disabled, neither the remote config nor the compat record is
        // read.
        if (!ctx.appEnv.isMainProcess) return
        ctx.globalRun {
            // Remote switch; any failure while reading it counts as "not enabled"
            val preload = runCatching {
                // A missing key counts as "true", and only the exact string "true" enables it.
                val preload = ctx.moduleCenter.remoteConfig()
                    .getOptimizedSync("common", "enableAmsPaymentPreload", "true")
                preload == "true"
            }.getOrNull()
            // Comparing to true rejects both false and the null left by a failed read.
            if (preload == true) {
                // Preload only when the compat check has passed (waiting for the case to settle when the
                // compat test runs); any other state logs and traces a downgrade instead.
                val record = CompatManager.recordFor(ctx, AMSPayment::class)
                val state = if (ctx.appEnv.isCompatTestEnabled()) record.result.await() else record.state
                if (state == CompatState.Good) {
                    DebugLogger.log("PaymentInit", false) {
                        "amsPayment init pass compat test"
                    }
                    (ctx.moduleCenter.amsPayment as IAMSPayment).preload(ctx)
                } else {
                    DebugLogger.log("PaymentInit", false) {
                        "amsPayment init downgrade"
                    }
                    DebugLogger.trace({ "amsPayment init downgrade" }, "PaymentInit.preloadDowngrade")
                }
            }
        }
    }
}
