/*
 * Builds an activity id by joining the activity's class simple name, hash code and current epoch
 * milliseconds with underscores.
 */
package com.beldalix.boost.base

internal class BaseActivityActivityIdLambda(
    private val activity: BaseActivity,
) : () -> String {
    override fun invoke(): String {
        return activity::class.simpleName + "_" + activity.hashCode() + "_" + System.currentTimeMillis()
    }
}
