/*
 * Supplies the current wall-clock time in epoch milliseconds when invoked.
 */
package com.beldalix.basics

internal object StartTimeProvider : () -> Long {
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
