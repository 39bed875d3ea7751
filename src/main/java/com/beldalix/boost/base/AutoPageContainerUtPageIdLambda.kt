/*
 * Builds a page id by joining the container's class simple name, hash code and current epoch
 * milliseconds with underscores.
 */
package com.beldalix.boost.base

internal class AutoPageContainerUtPageIdLambda(
    private val container: AutoPageContainer,
) : () -> String {
    override fun invoke(): String {
        return container::class.simpleName + "_" + container.hashCode() + "_" + System.currentTimeMillis()
    }
}
