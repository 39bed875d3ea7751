/*
 * Log text for a failed registration; its wording is the same as the bind failure text.
 */
package com.beldalix.basics.net

class BindRegisterFailureLog(private val errCode: String, private val errDesc: String) : () -> String {
    override fun invoke() = "bind error code:$errCode desc: $errDesc"
}
