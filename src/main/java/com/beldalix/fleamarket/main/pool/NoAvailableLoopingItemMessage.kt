/*
 * A function object that returns a fixed message about skipping when no item can loop.
 */
package com.beldalix.fleamarket.main.pool

internal object NoAvailableLoopingItemMessage : () -> String {
    override fun invoke(): String = "No available looping item, skip."
}
