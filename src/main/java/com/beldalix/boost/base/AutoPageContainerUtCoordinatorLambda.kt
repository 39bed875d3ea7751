package com.beldalix.boost.base

import androidx.core.view.MutableLiveData

/**
 * Builds a new PageUtCoordinator for the container each time it is invoked.
 */
internal class AutoPageContainerUtCoordinatorLambda(
    private val container: AutoPageContainer,
) : () -> PageUtCoordinator {
    override fun invoke(): PageUtCoordinator {
        val context = container.context
        return PageUtCoordinator(context, container, MutableLiveData.b(container))
    }
}
