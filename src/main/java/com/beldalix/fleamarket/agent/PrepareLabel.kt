/*
 * Supplies the constant label "prepare" as a lazily evaluated string.
 */
package com.beldalix.fleamarket.agent

internal object PrepareLabel : () -> String {
    override fun invoke() = "prepare"
}
