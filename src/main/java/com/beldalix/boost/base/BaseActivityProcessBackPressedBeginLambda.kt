/*
 * Returns a log message: the activity's simpleNameOf() result followed by fixed processBackPressed
 * begin text.
 */
package com.beldalix.boost.base

internal class BaseActivityProcessBackPressedBeginLambda(
    private val activity: BaseActivity,
) : () -> String {
    override fun invoke(): String {
        return activity.simpleNameOf() + " : processBackPressed begin"
    }
}
