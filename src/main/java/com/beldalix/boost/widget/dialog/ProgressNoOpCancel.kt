/*
 * Unit callback with no parameters whose invoke does nothing.
 */
package com.beldalix.boost.widget.dialog

object ProgressNoOpCancel : () -> Unit {
    override fun invoke() {}
}
