/*
 * Returns a log message: the activity's simpleNameOf() result followed by fixed onCreate text.
 */
package com.beldalix.boost.base

internal class BaseActivityOnCreateLogLambda(
    private val activity: BaseActivity,
) : () -> String {
    override fun invoke(): String {
        return activity.simpleNameOf() + " : backPressedHandlers onCreate"
    }
}
