/*
 * Callback with an empty body, so invoking it has no effect.
 */
package com.beldalix.fleamarket

private object WhenMainActivityAppearedNoop : () -> Unit {
    override fun invoke() {}
}
