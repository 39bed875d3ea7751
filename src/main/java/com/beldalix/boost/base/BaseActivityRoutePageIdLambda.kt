/*
 * Supplies the activity's current activityId value as the route page id.
 */
package com.beldalix.boost.base

internal class BaseActivityRoutePageIdLambda(
    private val activity: BaseActivity,
) : () -> String {
    override fun invoke(): String {
        return activity.activityId
    }
}
