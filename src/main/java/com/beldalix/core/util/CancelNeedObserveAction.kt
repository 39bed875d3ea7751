/*
 * Detaches the stored observer from the stored LiveData each time this no-argument callback is
 * invoked.
 */
package com.beldalix.core.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class CancelNeedObserveAction(
    private val liveData: LiveData<Any?>,
    private val observer: Observer<Any?>
) : () -> Unit {
    override fun invoke() {
        liveData.removeObserver(observer)
    }
}
