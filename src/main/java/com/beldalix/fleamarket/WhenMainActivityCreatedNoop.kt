/*
 * Empty callback; invoking it does nothing, like the appeared no-op.
 */
package com.beldalix.fleamarket

private object WhenMainActivityCreatedNoop : () -> Unit {
    override fun invoke() {}
}
