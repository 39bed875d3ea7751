/*
 * Returns a log message: the activity's simpleNameOf() result followed by fixed onDestroy text.
 */
package com.beldalix.boost.base

internal class BaseActivityOnDestroyLogLambda(
    private val activity: BaseActivity,
) : () -> String {
    override fun invoke(): String {
        return activity.simpleNameOf() + " : backPressedHandlers onDestroy"
    }
}
