/*
 * Returns a log message: the activity's simpleNameOf() result followed by fixed processBackPressed
 * true text.
 */
package com.beldalix.boost.base

internal class BaseActivityProcessBackPressedTrueLambda(
    private val activity: BaseActivity,
) : () -> String {
    override fun invoke(): String {
        return activity.simpleNameOf() + " : processBackPressed return true"
    }
}
