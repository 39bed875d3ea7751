/*
 * Returns a log message: the activity's simpleNameOf() result followed by fixed
 * addBackPressedHandler text.
 */
package com.beldalix.boost.base

internal class BaseActivityAddBackPressedLogLambda(
    private val activity: BaseActivity,
) : () -> String {
    override fun invoke(): String {
        return activity.simpleNameOf() + " : backPressedHandlers addBackPressedHandler"
    }
}
