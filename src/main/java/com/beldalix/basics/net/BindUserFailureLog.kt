/*
 * Log text for a failed user bind; a null error code or description prints as "null".
 */
package com.beldalix.basics.net

class BindUserFailureLog(private val userId: Long, private val errCode: String?, private val errDesc: String?) : () -> String {
    override fun invoke() = "Agoo bind user: $userId failed. param1: $errCode, param2: $errDesc"
}
