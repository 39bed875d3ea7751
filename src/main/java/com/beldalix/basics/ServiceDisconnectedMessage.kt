/*
 * Supplies a fixed log text noting that the install referrer service disconnected.
 */
package com.beldalix.basics

internal object ServiceDisconnectedMessage : () -> String {
    override fun invoke(): String = "Install referrer service disconnected!!"
}
