/*
 * Bridges a service binding for one case record to a suspended caller awaiting a CompatState. On
 * connect it passes the binder, shared flag, continuation, this connection and intent to
 * serviceConnectedTask; on disconnect it may resume the caller with Fuzz.
 */
package com.beldalix.boost.compatibility

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.beldalix.boost.globalRun
import com.beldalix.core.util.AppLogger
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

class CompatServiceConnection(
    val caseRecord: CaseRecord,
    val context: Context,
    val connected: AtomicBoolean,
    val continuation: CancellableContinuation<CompatState>,
    val intent: Intent
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
        AppLogger.logStep("CompatTest.execTest.${caseRecord.caseName}", "serviceConnected")

        globalRun(context) {
            serviceConnectedTask(service, caseRecord, connected, continuation, this@CompatServiceConnection, context, intent)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Only resumes if this call is first to flip the flag shared with serviceConnectedTask.
        if (connected.compareAndSet(false, true)) {
            if (continuation.isActive && !continuation.isCompleted && !continuation.isCancelled) {
                // Resuming an already resumed continuation throws IllegalStateException, which
                // runCatching swallows.
                runCatching {
                    continuation.resume(CompatState.Fuzz)
                }
            }
        }

        AppLogger.logStep("CompatTest.execTest.${caseRecord.caseName}", "serviceDisconnected")
    }

}
