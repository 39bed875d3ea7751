package com.beldalix.boost.base


/**
 * Builds a new PageUtCoordinator for the container each time it is invoked.
 */
internal class AutoPageContainerUtCoordinatorLambda(
    private val container: AutoPageContainer,
) : () -> PageUtCoordinator {
    override fun invoke(): PageUtCoordinator {
        val context = container.context
        // Active while the container is shown, read once when the coordinator is built.
        return PageUtCoordinator(context, container, container.isShown)
    }
}
