package com.beldalix.core.util

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class MapObserveAction(
    private val liveData: MutableLiveData<Any?>,
    private val wrapObserver: (Any?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A fresh Observer wraps wrapObserver on each invocation.
        liveData.removeObserver(Observer(wrapObserver))
    }
}
