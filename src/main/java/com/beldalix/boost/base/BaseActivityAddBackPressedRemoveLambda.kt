/*
 * When invoked, logs under the activity's logTag and then removes the captured handler, both while
 * holding the set's monitor. If the handler is already absent, the set stays unchanged.
 */
package com.beldalix.boost.base

import com.beldalix.core.util.DebugLogger

internal class BaseActivityAddBackPressedRemoveLambda(
    private val set: MutableSet<() -> Boolean>,
    private val activity: BaseActivity,
    private val handler: () -> Boolean,
) : () -> Unit {
    override fun invoke() {
        synchronized(set) {
            DebugLogger.log(activity.logTag, false, BaseActivityAddBackPressedRemoveLogLambda(activity))
            set.remove(handler)
        }
    }
}
