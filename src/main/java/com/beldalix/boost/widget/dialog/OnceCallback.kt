package com.beldalix.boost.widget.dialog

import java.util.concurrent.atomic.AtomicBoolean

// Runs doneCallback only for the first caller that flips the shared flag.
class OnceCallback(
    private val called: AtomicBoolean, private val doneCallback: () -> Unit
) :
    Function0<Unit> {
    override fun invoke() {
        // If the flag is already true beforehand, doneCallback never runs.
        if (called.compareAndSet(false, true)) {
            doneCallback()
        }
    }
}
