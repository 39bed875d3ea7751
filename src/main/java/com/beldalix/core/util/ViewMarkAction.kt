/*
 * Shared object action whose invoke does nothing.
 */
package com.beldalix.core.util

private data object ViewMarkAction : () -> Unit {
    override fun invoke() {
    }
}
