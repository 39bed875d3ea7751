/*
 * Supplies a fixed log text announcing module initialization in the main process.
 */
package com.beldalix.basics

internal object InitMessage : () -> String {
    override fun invoke(): String = "Initializing DeviceInfo module in main process."
}
