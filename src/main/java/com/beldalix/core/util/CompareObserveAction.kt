package com.beldalix.core.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class CompareObserveAction(
    private val liveData: LiveData<Any?>,
    private val observerOpt: (Any?) -> Unit
) : () -> Unit {
    /**
     * A new Observer wrapper is created each time this runs.
     */
    override fun invoke() {
        liveData.removeObserver(
            Observer(observerOpt)
        )
    }
}
