// Stand-in for the hosted checkout SDK's event result (event.EventResult; the SDK isn't in the tree).
package event

class EventResult(val eventCode: String, val message: String?)
