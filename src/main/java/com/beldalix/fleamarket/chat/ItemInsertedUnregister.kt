/*
 * When invoked, removes the stored callback from the adapter's insertListeners; invoke and
 * unregister do the same thing.
 */
package com.beldalix.fleamarket.chat

internal class ItemInsertedUnregister(private val adapter: ChatMessageAdapter, private val action: (positionStart: Int, itemCount: Int) -> Unit) :
    () -> Unit {
    override fun invoke() {
        unregister()
    }

    fun unregister() {
        adapter.insertListeners.remove(action)
    }
}
