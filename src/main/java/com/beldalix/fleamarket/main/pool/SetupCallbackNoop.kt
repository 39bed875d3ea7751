/*
 * Callback for setup and launchSetup that ignores every key and value.
 */
package com.beldalix.fleamarket.main.pool

object SetupCallbackNoop : (String, Any?) -> Unit {
    override fun invoke(key: String, value: Any?) {
    }
}
