/*
 * Builds the fixed log text for a container mismatch only when invoked.
 */
package com.beldalix.boost.base

internal object ContainerNotMatchMessage : () -> String {
    override fun invoke() = "container not match"
}
