/*
 * Resumes the coroutine suspended in RestartActivity.killMainProcess when the ready broadcast
 * arrives, after unregistering itself through the context that registered it.
 */
package com.beldalix.fleamarket

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class RestartReadyReceiver(val context: Context, val continuation: CancellableContinuation<Unit>) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Unregistering first stops a second broadcast from resuming the continuation again.
        this.context.unregisterReceiver(this)
        DebugLogger.log("IGF-Restart", false) { "receive ready" }
        // Resume the waiting coroutine
        continuation.resume(Unit)
    }
}
