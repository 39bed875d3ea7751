/*
 * Passes the flag to the holder's recycler view as forbidInterceptTouchEvent, doing nothing when
 * that view is null.
 */
package com.beldalix.fleamarket.chat.cell

internal class ForbidInterceptForwarder(
    private val holder: ItemBuyContentHolder,
): Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        holder.recyclerView?.forbidInterceptTouchEvent = it
    }
}
