/*
 * Function object that simply invokes the wrapped dismiss lambda when called.
 */
package com.beldalix.basics.router

// 转发给dismiss
internal class DismissForwarder(
    private val dismiss: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        dismiss()
    }
}
