/*
 * Empty no-argument function object; invoking it has no effect.
 */
package com.beldalix.boost.modular

object UnitModelNoOpBeforeAttach : () -> Unit {
    override fun invoke() {}
}
