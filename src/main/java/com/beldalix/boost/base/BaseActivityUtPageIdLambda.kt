/*
 * Supplies the activity's current activityId value, the same value the route page id lambda
 * returns.
 */
package com.beldalix.boost.base

internal class BaseActivityUtPageIdLambda(
    private val activity: BaseActivity,
) : () -> String {
    override fun invoke(): String {
        return activity.activityId
    }
}
