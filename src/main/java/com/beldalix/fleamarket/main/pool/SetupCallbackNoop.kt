package com.beldalix.fleamarket.main.pool

/**
 * Setup callback that ignores every key and value.
 */
object SetupCallbackNoop : (key: String, value: Any?) -> Unit {
    override fun invoke(key: String, value: Any?) {
    }
}
