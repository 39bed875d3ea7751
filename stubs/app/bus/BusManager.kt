// Stand-in for the hosted checkout SDK's event bus (app.bus.BusManager; the SDK's own version in
// src/main/java stays out of the build): subscribers are kept, by action where one is named; nothing
// posts to them here.
package app.bus

object BusManager {
    @JvmField val subscribers = LinkedHashSet<Any>()
    @JvmField val subscribersByAction = HashMap<String, MutableSet<Any>>()

    @JvmStatic
    fun register(subscriber: Any) {
        subscribers.add(subscriber)
    }

    @JvmStatic
    fun subscribe(action: String, subscriber: Any) {
        subscribersByAction.getOrPut(action) { LinkedHashSet() }.add(subscriber)
    }
}
