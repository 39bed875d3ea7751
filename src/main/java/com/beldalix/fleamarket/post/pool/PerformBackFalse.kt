/*
 * A no-argument function object that always returns false.
 */
package com.beldalix.fleamarket.post.pool

object PerformBackFalse : () -> Boolean {
    override fun invoke(): Boolean = false
}
