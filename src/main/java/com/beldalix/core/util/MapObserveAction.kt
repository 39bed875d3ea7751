package com.beldalix.core.util

import androidx.lifecycle.Q_2
import androidx.lifecycle.h_2

class MapObserveAction(
    private val liveData: Q_2,
    private val wrapObserver: (Any?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A fresh h_2 wraps wrapObserver on each invocation.
        liveData.j(h_2(10, wrapObserver))
    }
}
