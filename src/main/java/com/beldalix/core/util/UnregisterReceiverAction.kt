/*
 * Cancels the shared registration and unregisters the receiver only if registered was true,
 * resetting the flag.
 */
package com.beldalix.core.util

import android.app.Activity
import java.util.concurrent.atomic.AtomicBoolean

internal class UnregisterReceiverAction(
    private val canceled: AtomicBoolean,
    private val registered: AtomicBoolean,
    private val act: Activity,
    private val receiver: EasyRegisterReceiver
) : Function0<Unit> {
    override fun invoke() {
        // Setting this first makes any later register action a no-op.
        canceled.set(true)
        if (registered.compareAndSet(
                true, false)) act.unregisterReceiver(receiver)
    }
}
