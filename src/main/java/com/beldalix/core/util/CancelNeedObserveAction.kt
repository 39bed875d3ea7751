package com.beldalix.core.util

import androidx.lifecycle.L_2
import androidx.lifecycle.S_2

class CancelNeedObserveAction(
    private val liveData: L_2,
    private val observer: S_2
) : () -> Unit {
    /**
     * Deferred: liveData is not touched until this action is invoked.
     */
    override fun invoke() {
        liveData.j(observer)
    }
}
