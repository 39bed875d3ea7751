/*
 * Detaches one observer from a send-state LiveData so it stops receiving SessionEvent updates;
 * removing an unregistered observer does nothing.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.beldalix.boost.msg.SessionEvent

internal class SendStateObserverRemover(private val stateData: MutableLiveData<SessionEvent?>,
                                      private val observer: Observer<SessionEvent?>) : () -> Unit {
    override fun invoke() {
        stateData.removeObserver(observer)
    }
}
