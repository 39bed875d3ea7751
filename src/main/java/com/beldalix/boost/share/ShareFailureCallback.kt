/*
 * A do-nothing failure callback that ignores the error it receives.
 */
package com.beldalix.boost.share

/**
 * 默认回调实现
 */
internal object ShareFailureCallback : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // No-op
    }
}
