/*
 * Singleton callback whose invoke does nothing.
 */
package com.beldalix.fleamarket.main.msg

object NotificationMessageListObserverUnregister : () -> Unit {
    override fun invoke() {
    }
}
