/*
 * Supplies a fixed log text for a device info report triggered by a network connection.
 */
package com.beldalix.basics

internal object ReportingOnNetConnectedMessage : () -> String {
    override fun invoke() = "Reporting device info on network connected."
}
