package com.beldalix.boost.eventhub

import com.beldalix.fleamarket.main.pool.TimestampedText

// Handle returned for a registered receiver; invoking it detaches the receiver from the hub.
internal class EventHubReceiver(
    private val owner: EventHub,
    private val receiver: (TimestampedText) -> Unit)
    :
    () -> Unit {

    /**
     * Removes this receiver from every queue, then drops queues left empty, both under the queues
     * lock.
     */
    override fun invoke()
    {
        owner.run {
            synchronized(queues) {
                queues.values.forEach { it.remove(receiver) }
                queues.values.removeAll { it.isEmpty() }
            }
        }
    }

}
