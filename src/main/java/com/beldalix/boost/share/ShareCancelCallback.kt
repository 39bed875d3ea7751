/*
 * A do-nothing callback for a cancelled share, usable as a default.
 */
package com.beldalix.boost.share

internal object ShareCancelCallback : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
