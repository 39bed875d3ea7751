/*
 * Log text for a failed unbind, holding its error code and description.
 */
package com.beldalix.basics.net

class UnbindCallbackFailureLog(private val errCode: String, private val errDesc: String) : () -> String {
    override fun invoke() = "unbind error code:$errCode desc: $errDesc"
}
