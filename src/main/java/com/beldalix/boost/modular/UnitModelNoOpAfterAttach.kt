/*
 * Singleton no-argument function whose invoke does nothing at all.
 */
package com.beldalix.boost.modular

object UnitModelNoOpAfterAttach : () -> Unit {
    override fun invoke() {}
}
