/*
 * Removal handle from addUIEventListener; on the main thread it unregisters its listener, and a
 * repeat call finds nothing to remove.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.core.util.EasyThread

class ChatRecyclerAddUIEventListener(
    private val recycler: ChatRecycler,
    private val listener: (UIEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        EasyThread.checkMainThread("must invoke on main thread")
        recycler.uiEventListeners.remove(listener)
    }
}
