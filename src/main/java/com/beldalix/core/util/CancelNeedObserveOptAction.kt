package com.beldalix.core.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class CancelNeedObserveOptAction(
    private val liveData: LiveData<Any?>,
    private val observer: (Any?) -> Unit
) : () -> Unit {
    /**
     * A new Observer is built around observer on every call.
     */
    override fun invoke() {
        liveData.removeObserver(Observer(observer))
    }
}
