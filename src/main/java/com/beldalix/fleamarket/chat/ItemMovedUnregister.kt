/*
 * When invoked, removes the stored callback from the adapter's moveListeners; invoke and
 * unregister do the same thing.
 */
package com.beldalix.fleamarket.chat

internal class ItemMovedUnregister(private val adapter: ChatMessageAdapter, private val action: (fromPosition: Int, toPosition: Int) -> Unit) :
    () -> Unit {
    override fun invoke() {
        unregister()
    }

    fun unregister() {
        adapter.moveListeners.remove(action)
    }
}
