// Stand-in for the hosted checkout SDK's merchant listener (listener.PayEventListener; the SDK isn't in
// the tree): the checkout tells it each payment event by its code.
package listener

import event.EventResult

interface PayEventListener {
    fun onEventCallback(eventCode: String, eventResult: EventResult)
}
