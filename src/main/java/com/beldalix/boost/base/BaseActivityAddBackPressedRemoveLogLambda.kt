/*
 * Returns a log message: the activity's simpleNameOf() result followed by fixed text about
 * removing a back-pressed handler.
 */
package com.beldalix.boost.base

internal class BaseActivityAddBackPressedRemoveLogLambda(
    private val activity: BaseActivity,
) : () -> String {
    override fun invoke(): String {
        return activity.simpleNameOf() + " : backPressedHandlers set.remove(handler)"
    }
}
