/*
 * Log text reporting that the bind succeeded for the given user id.
 */
package com.beldalix.basics.net

class BindUserSuccessLog(private val userId: Long) : () -> String {
    override fun invoke() = "Agoo bind user: $userId success"
}
