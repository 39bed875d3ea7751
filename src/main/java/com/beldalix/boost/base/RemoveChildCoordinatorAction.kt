/*
 * On the main thread, removes the given coordinator from the owner's child coordinators.
 */
package com.beldalix.boost.base

import com.beldalix.core.util.EasyThread

internal class RemoveChildCoordinatorAction(
    private val owner: PageUtCoordinator,
    private val coordinator: PageUtCoordinator
) : () -> Unit {

    override fun invoke() {
        EasyThread.checkMainThread("must invoke on main thread")
        owner.childCoordinators.remove(coordinator)
    }
}
