/*
 * Log text that puts the given FCM token after "report token:".
 */
package com.beldalix.basics.net

class ReportFcmTokenLog(private val token: String) : () -> String {
    override fun invoke() = "report token:$token"
}
