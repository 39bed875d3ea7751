/*
 * Returns a new ExposureTracker, built from the owner's context and page, on each call.
 */
package com.beldalix.boost.base

internal class ExposureTrackerFactory(private val owner: PageUtCoordinator) : () -> ExposureTracker {
    override fun invoke() = ExposureTracker(owner.context, owner.page)
}
