/*
 * Returns a log message: the activity's simpleNameOf() result followed by fixed text about adding
 * a back-pressed handler.
 */
package com.beldalix.boost.base

internal class BaseActivityAddBackPressedAddLogLambda(
    private val activity: BaseActivity,
) : () -> String {
    override fun invoke(): String {
        return activity.simpleNameOf() + " : backPressedHandlers it.add(handler)"
    }
}
