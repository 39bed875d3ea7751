/*
 * When invoked, removes the stored callback from the adapter's changeListeners; invoke and
 * unregister do the same thing.
 */
package com.beldalix.fleamarket.chat

internal class ItemChangedUnregister(private val adapter: ChatMessageAdapter, private val action: (itemIndex: Int, count: Int, payload: Any?) -> Unit) :
    () -> Unit {
    override fun invoke() {
        unregister()
    }

    fun unregister() {
        adapter.changeListeners.remove(action)
    }
}
