/*
 * Registers the receiver on the activity with the filter, guarded by two shared flags, so
 * registration happens once and never after cancel. On TIRAMISU and up it is registered with
 * RECEIVER_NOT_EXPORTED.
 */
package com.beldalix.core.util

import android.app.Activity
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicBoolean

internal class RegisterReceiverAction(
    private val canceled: AtomicBoolean,
    private val registered: AtomicBoolean,
    private val act: Activity,
    private val receiver: EasyRegisterReceiver,
    private val filter: IntentFilter
) : Function0<Unit> {
    override fun invoke() {
        // The first check only reads canceled. The second claims the registered flag, so a second
        // invoke sees true and does nothing.
        if (canceled.compareAndSet(false, false)
            && registered.compareAndSet(false, true)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ContextCompat.registerReceiver(act, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            } else act.registerReceiver(receiver, filter)
        }
    }
}
