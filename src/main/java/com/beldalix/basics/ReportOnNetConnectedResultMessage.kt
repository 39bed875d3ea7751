/*
 * Builds a log text giving the boolean outcome of the report made on network connection.
 */
package com.beldalix.basics

internal class ReportOnNetConnectedResultMessage(private val result: Boolean) : () -> String {
    override fun invoke(): String = "Report device info on network connected -> $result"
}
