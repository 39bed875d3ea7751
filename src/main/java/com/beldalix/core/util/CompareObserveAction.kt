package com.beldalix.core.util

import androidx.lifecycle.L_2
import androidx.lifecycle.h_2

class CompareObserveAction(
    private val liveData: L_2,
    private val observerOpt: (Any?) -> Unit
) : () -> Unit {
    /**
     * A new h_2 wrapper is created each time this runs.
     */
    override fun invoke() {
        liveData.j(
            h_2(10, observerOpt)
        )
    }
}
