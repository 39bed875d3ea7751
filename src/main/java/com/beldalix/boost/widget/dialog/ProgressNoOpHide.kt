/*
 * Shared singleton callback that takes no arguments and does nothing.
 */
package com.beldalix.boost.widget.dialog

object ProgressNoOpHide : () -> Unit {
    override fun invoke() {}
}
