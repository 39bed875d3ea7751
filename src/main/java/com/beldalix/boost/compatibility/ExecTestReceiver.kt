/*
 * Connects a one-shot result broadcast to a suspended compatibility test. The receiver holds the
 * caller's continuation. On the first broadcast it stops the test service and unregisters itself,
 * then resumes the continuation with Good or Bad from the boolean result extra, or with Fuzz when
 * that extra is missing.
 */
package com.beldalix.boost.compatibility

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.beldalix.core.util.AppLogger
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ExecTestReceiver(val record: CaseRecord,val context: Context,val intent: Intent,val continuation: CancellableContinuation<CompatState>):BroadcastReceiver() {
    override fun onReceive(context: Context?, it: Intent) {
        AppLogger.logStep("CompatTest.execTest.${record.caseName}", "receivedResult")
        // Cleanup runs before the state checks, so the service is stopped and the receiver removed
        // even when the waiting coroutine has already timed out or been cancelled.
        this.context.stopService(this.intent)
        this.context.unregisterReceiver(this)

        if (it.hasExtra("_key_result_")){
            val good = it.getBooleanExtra("_key_result_",false )
            // A late reply after timeout or cancellation is dropped, and runCatching absorbs a
            // resume that races with cancellation.
            if (continuation.isActive && !continuation.isCompleted && !continuation.isCancelled) {
                runCatching {
                    continuation.resume(
                        if (good) CompatState.Good else CompatState.Bad
                    )
                }
            }
        }else{
            if (continuation.isActive && !continuation.isCompleted && !continuation.isCancelled) {
                runCatching { continuation.resume(CompatState.Fuzz) }
            }
        }

    }

}
