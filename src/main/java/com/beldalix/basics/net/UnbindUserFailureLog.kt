/*
 * Log text for a failed user unbind; a null code or description prints as "null".
 */
package com.beldalix.basics.net

class UnbindUserFailureLog(private val errCode: String?, private val errDesc: String?) : () -> String {
    override fun invoke() = "Agoo unbind user: failed. param1: $errCode, param2: $errDesc"
}
