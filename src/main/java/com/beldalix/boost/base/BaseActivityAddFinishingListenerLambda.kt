/*
 * When invoked, removes the captured listener from the activity's finishingListeners collection.
 */
package com.beldalix.boost.base

internal class BaseActivityAddFinishingListenerLambda(
    private val activity: BaseActivity,
    private val listener: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        activity.finishingListeners.remove(listener)
    }
}
