/*
 * Log text marking the start of binding the given user id.
 */
package com.beldalix.basics.net

class BindUserStartLog(private val userId: Long) : () -> String {
    override fun invoke() = "Agoo start bind user: $userId"
}
