/*
 * Calling it withdraws the captured action from the recycler's pending idle actions.
 */
package com.beldalix.boost.widget

class RemoveScrollIdleAction(
    private val recycler: IGFRecycler,
    private val action: ()->Unit
): ()->Unit {
    override fun invoke() {
        recycler.scrollIdleActions.remove(action)
    }
}
