/*
 * A do-nothing success callback that ignores the result map it receives.
 */
package com.beldalix.boost.share

internal object ShareSuccessCallback : (Map<String, Any>) -> Unit {
    override fun invoke(result: Map<String, Any>) {
        // No-op
    }
}
