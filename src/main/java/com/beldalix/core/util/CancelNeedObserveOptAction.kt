package com.beldalix.core.util

import androidx.lifecycle.L_2
import androidx.lifecycle.h_2

class CancelNeedObserveOptAction(
    private val liveData: L_2,
    private val observer: (Any?) -> Unit
) : () -> Unit {
    /**
     * A new h_2 is built around observer on every call.
     */
    override fun invoke() {
        liveData.j(h_2(10, observer))
    }
}
