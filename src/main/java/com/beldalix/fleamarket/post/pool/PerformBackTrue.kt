/*
 * A no-argument function object that always returns true.
 */
package com.beldalix.fleamarket.post.pool

object PerformBackTrue : () -> Boolean {
    override fun invoke(): Boolean = true
}
