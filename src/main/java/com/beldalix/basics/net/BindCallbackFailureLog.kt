/*
 * Log text for a failed bind, holding the error code and description until it is invoked.
 */
package com.beldalix.basics.net

class BindCallbackFailureLog(private val errCode: String, private val errDesc: String) : () -> String {
    override fun invoke() = "bind error code:$errCode desc: $errDesc"
}
