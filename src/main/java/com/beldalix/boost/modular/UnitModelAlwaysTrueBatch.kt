/*
 * Predicate that accepts every value, null included; its invoke always returns true.
 */
package com.beldalix.boost.modular

object UnitModelAlwaysTrueBatch : (Any?)-> Boolean {
    override fun invoke(u: Any?): Boolean {return true}
}
