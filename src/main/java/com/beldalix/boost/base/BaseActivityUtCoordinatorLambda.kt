/*
 * Builds a PageUtCoordinator for the activity, passing the resumed flag's value as it stands when
 * the coordinator is built.
 */
package com.beldalix.boost.base

internal class BaseActivityUtCoordinatorLambda(
    private val activity: BaseActivity,
) : () -> PageUtCoordinator {
    override fun invoke(): PageUtCoordinator {
        return PageUtCoordinator(activity, activity, activity.resumed.get())
    }
}
